package tasks;

import c3.s_2;

import java.util.concurrent.Executor;

/**
 * Never runs the continuation on the completing thread; onComplete only submits s_2 with this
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
        executor.execute(new s_2(this, task, 7));
    }
}
