package tasks;

import java.util.concurrent.Executor;

/**
 * Cancels the result task of the continuation listener once
 * the observed task gets canceled.
 *
 * @param <TResult> Result of the associated task.
 */
public final class CancelDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final ContinueWithTaskListener mListener;
    public final Object mLock = new Object();

    public CancelDispatcher(Executor executor, ContinueWithTaskListener listener) {
        this.executor = executor;
        this.mListener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Only canceled tasks act here; successful and failed completions are ignored.
        if(task.isCanceled()) {
            synchronized (mLock) {
                // No runnable is submitted when there is no listener.
                if (mListener == null) {
                    return;
                }
            }
            // Submitted after mLock is released; the runnable takes mLock again itself.
            executor.execute(new CancelTimeoutRunnable(this));
        }
    }

}
