/*
 * Completion listener that forwards only successful tasks, submitting a SuccessRunnable to the
 * executor.
 */
package tasks;

import java.util.concurrent.Executor;

public final class SuccessDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public final OnSuccessListener<? super TResult> listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Failed and canceled tasks are both dropped here, before the lock is taken or anything is
        // scheduled.
        if(!task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new SuccessRunnable(this, task));
    }
}
