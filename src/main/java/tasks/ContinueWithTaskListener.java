package tasks;

import java.util.concurrent.Executor;

/**
 * Bridges the task returned by a continuation into taskSource: its success result or failure
 * exception is copied straight across.
 */
public final class ContinueWithTaskListener<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCompleteListener {

    public final Executor executor;
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinueWithTaskListener(
            Executor executor,
            Continuation<TResult, Task<TContinuationResult>> continuation,
            TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }


    /** Set promise's result to the result of the continuation's task. */
    @Override
    public final void onSuccess(TContinuationResult result) {
        taskSource.setResult(result);
    }

    /** Fails the promise with the exception of the continuation's task. */
    @Override
    public final void onFailure(Exception e) {
        taskSource.setException(e);
    }
    @Override
    public final void onComplete(Task task) {
        // Only submits a ContinueWithTaskRunnable with this listener and the task; nothing is set on taskSource here.
        executor.execute(new ContinueWithTaskRunnable(this, task));
    }
}
