package tasks;

import java.util.concurrent.Executor;

/**
 * Never runs the continuation on the completing thread; onComplete only submits a ContinuationRunnable with this
 * listener and the task to the executor.
 */
public final class ContinuationListener<TResult, TContinuationResult>
        implements OnCompleteListener<TResult>{
    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinuationListener(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation,
            TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task, 7));
    }
}
