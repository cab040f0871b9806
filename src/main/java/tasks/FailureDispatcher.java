/*
 * Completion listener that forwards only failed tasks: a task that neither succeeded nor was
 * canceled gets a FailureRunnable on the executor.
 */
package tasks;

import java.util.concurrent.Executor;

public final class FailureDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final OnFailureListener listener;
    public final Object lock = new Object();

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Canceled tasks are not successful either, so they must be excluded explicitly or they
        // would be reported as failures.
        if(task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureRunnable(this, task));
    }
}
