/*
 * One unit of a batch load. On its own thread it sets the owner's event type, loads the file's
 * page record into the given session through NoteStore2, and then reports completion to
 * TaskRegistry under the file id.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * 一括取得の一件：ファイルの記録をデータベースから取得中のセッションに読み込み、終わったら TaskRegistry に知らせる
 */
class RequestThread extends Thread {

    private final TaskOwner owner;
    private final int fileId;
    private final NoteStore session;
    private final FileEventType eventType;
    /**
     * This flag is volatile so that a cancel made from another thread is seen by run.
     */
    private volatile boolean cancelled = false;

    RequestThread(TaskOwner owner, int fileId, NoteStore session, FileEventType eventType) {
        this.owner = owner;
        this.fileId = fileId;
        this.session = session;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        // cancel can arrive before or during the load. The flag is checked on both sides of the
        // load, so a cancelled task is never reported as finished.
        if (cancelled) {
            return;
        }
        owner.getEvent().setEventType(eventType);
        new NoteStore2(ApplicationContextProvider.getContext()).loadPageInto(fileId, session);
        if (!cancelled) {
            TaskRegistry.finishTask(fileId);
        }
    }

    public void cancel() {
        cancelled = true;
        // Besides setting the flag, cancel interrupts the thread to break off any interruptible
        // wait.
        interrupt();
    }

    public TaskOwner getOwner() {
        return owner;
    }

    /** このタスクの鍵（ファイルID） */
    public int getKindCode() {
        return fileId;
    }
}
