/*
 * Receives add, update and remove events with a FileEvent, plus clear and reset events.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public interface NoteChangeObserver {
    void onAdded(FileEvent fileEvent);

    void onCleared();

    void onRemoved(FileEvent fileEvent);

    void onReset();

    void onUpdated(FileEvent fileEvent);
}
