package tasks;

import j3.p2_2;

import java.util.concurrent.Executor;

/**
 * Forwards every completion, whatever its outcome; there is no status check before p2_2 is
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
        executor.execute(new p2_2(this, task));
    }
}
