/*
 * Runs on CancelDispatcher's executor to cancel the result task of the owner's
 * ContinueWithTaskListener. Holding the owner's lock and then the source's lock, it marks the
 * TaskCompletionSource complete and canceled, then drains that source's listener queue.
 */
package tasks;

public final class CancelTimeoutRunnable implements Runnable {
    public final CancelDispatcher owner;

    public CancelTimeoutRunnable(CancelDispatcher cancelDispatcher) {
        this.owner = cancelDispatcher;
    }

    @Override
    public final void run() {
        synchronized (owner.mLock) {
            ContinueWithTaskListener mListener = owner.mListener;
            if (mListener != null) {
                TaskCompletionSource taskSource = mListener.taskSource;
                // Marks the result task as complete and canceled, then notifies its listeners.
                synchronized (taskSource.lock) {
                    // A source that is already complete keeps its outcome and its listeners are
                    // not drained again.
                    if (taskSource.complete) {
                        return;
                    }
                    taskSource.complete = true;
                    taskSource.canceled = true;
                }
                // Runs outside the source lock but still inside owner.mLock, so the queued
                // listeners run while that lock is held.
                taskSource.listenerQueue.drain(taskSource);
            }
            return;
        }
    }

}
