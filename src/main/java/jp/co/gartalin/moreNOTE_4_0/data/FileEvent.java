/*
 * Pairs a FileEventType with an EventMessage. The type can be replaced later through setEventType,
 * while the message stays fixed once it is constructed.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ファイルの一括取得の進み具合を NoteChangeObserver に伝えるイベント
 */
public class FileEvent {

    private FileEventType eventType;
    private final EventMessage message;

    public FileEvent(FileEventType eventType, EventMessage message) {
        this.eventType = eventType;
        this.message = message;
    }

    public FileEventType getEventType() {
        return eventType;
    }

    public void setEventType(FileEventType eventType) {
        this.eventType = eventType;
    }

    public EventMessage getMessage() {
        return message;
    }
}
