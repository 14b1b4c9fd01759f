package jp.co.gartalin.moreNOTE_4_0.data;

public class NoteKey {
    public static final int NONE = -1;
    private String name;
    private int position;
    private long timestamp;

    public NoteKey(String name, int position, long timestamp) {
        this.name = name;
        this.position = position;
        this.timestamp = timestamp;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
