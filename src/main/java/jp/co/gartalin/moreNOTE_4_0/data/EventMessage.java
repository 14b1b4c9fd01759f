/*
 * Immutable holder for one display string attached to a file event.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ファイルイベントに添える知らせ（表示する文）
 */
public class EventMessage {

    private final String text;

    public EventMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
