/*
 * A static registry of running RequestThreads keyed by kind code, sharing one NoteStore session.
 * startSession creates the session, but only when nothing is registered. startTask launches and
 * registers a thread. finishTask removes it and counts it, and once the count reaches
 * BusyFlag.threshold it releases the session and notifies the owner's observer. stopAll cancels
 * every thread and sets stopped, which makes finishTask do nothing until the next startSession.
 * The static fields carry no synchronization.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.util.SparseArray;

class TaskRegistry
{
    private static NoteStore session;
    /**
     * Counts finished tasks since the last startSession; compared against BusyFlag.threshold.
     */
    private static int finishedCount;
    private static SparseArray<RequestThread> tasks;
    /**
     * While true, finishTask ignores completions; cleared only by startSession.
     */
    private static boolean stopped;

    static {
        TaskRegistry.finishedCount = 0;
        TaskRegistry.tasks = new SparseArray<>();
        TaskRegistry.stopped = false;
    }

    public static void stopAll() {
        try {
            TaskRegistry.stopped = true;
            for (int i = 0; i < TaskRegistry.tasks.size(); i++) {
                final RequestThread requestThread = TaskRegistry.tasks.valueAt(i);
                // Cancels each thread in index order; the map is cleared afterwards rather than
                // during iteration.
                requestThread.cancel();
            }
            TaskRegistry.tasks.clear();
        }
        catch (PdfBitmapException ex) {
        }
    }

    public static NoteStore getSession() {
        return TaskRegistry.session;
    }

    /**
     * n must be the kind code of a registered task. For example, with threshold 3, the third call
     * after startSession refreshes and releases the session and sets the event to CANCELLED. It
     * then calls onAdded if the event has a message, or otherwise onUpdated, followed by onCleared
     * when no tasks remain. Later calls skip this because session is null.
     */
    public static void finishTask(final int n) {
        try {
            if (!TaskRegistry.stopped) {
                final TaskOwner owner = TaskRegistry.tasks.get(n).getOwner();
                final NoteChangeObserver observer = owner.getObserver();
                final FileEvent fileEvent = owner.getEvent();
                final EventMessage message = fileEvent.getMessage();
                // The entry is removed before the count and threshold check, so the size check
                // below sees the remaining tasks.
                TaskRegistry.tasks.remove(n);
                ++TaskRegistry.finishedCount;
                // a task that ends after its session was handed over has no session to fill
                if (TaskRegistry.finishedCount >= BusyFlag.threshold.intValue() && TaskRegistry.session != null) {
                    TaskRegistry.session.refresh();
                    fileEvent.setEventType(FileEventType.CANCELLED);
                    BusyFlag.release(TaskRegistry.session);
                    TaskRegistry.session.clearNotes();
                    TaskRegistry.session = null;
                    if (message != null) {
                        observer.onAdded(fileEvent);
                    }
                    else {
                        observer.onUpdated(fileEvent);
                        if (TaskRegistry.tasks.size() <= 0) {
                            observer.onCleared();
                        }
                    }
                }
            }
        }
        catch (PdfBitmapException ex) {
        }
    }

    /**
     * Calls onReset only when this is the first task in an empty registry.
     */
    public static void startTask(final TaskOwner taskOwner, final int n, final NoteStore noteStore, final FileEventType fileEventType) {
        final RequestThread requestThread = new RequestThread(taskOwner, n, noteStore, fileEventType);
        final NoteChangeObserver observer = taskOwner.getObserver();
        if (TaskRegistry.tasks.size() <= 0) {
            observer.onReset();
        }
        // The thread is started before it is registered. Registration replaces any earlier entry
        // with the same kind code.
        requestThread.start();
        TaskRegistry.tasks.put(requestThread.getKindCode(), requestThread);
    }

    /**
     * Returns false and keeps the existing session while tasks are still registered; stopped is
     * cleared in either case.
     */
    public static boolean startSession() {
        boolean started = false;
        try {
            TaskRegistry.stopped = false;
            if (TaskRegistry.tasks.size() <= 0) {
                TaskRegistry.finishedCount = 0;
                TaskRegistry.session = new NoteStore();
                started = true;
            }
        }
        catch (PdfBitmapException ex) {
        }
        return started;
    }
}
