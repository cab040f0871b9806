package tasks;

import java.util.concurrent.Executor;

/**
 * Forwards every completion, whatever its outcome; there is no status check before a CompleteRunnable is
 * submitted.
 */
public final class CompleteDispatcher<TResult> implements OnCompleteListener<TResult> {

    public final Executor executor;
    public final OnCanceledListener<TResult> listener;
    public final Object lock = new Object();

    public CompleteDispatcher(Executor executor, OnCanceledListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            // Without a listener nothing is submitted.
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this, task));
    }
}
