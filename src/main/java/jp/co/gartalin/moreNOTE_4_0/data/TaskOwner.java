/*
 * Interface through which an implementer hands out a NoteChangeObserver and a FileEvent.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ファイルの一括取得を頼んだ側
 */
public interface TaskOwner {
    NoteChangeObserver getObserver();

    FileEvent getEvent();
}
