package tasks;

/** A type of function invoked by a {@code Task} after a task completes. */
public interface Continuation<TResult, TContinuationResult> {

    /**
     * Handles the given completed task.
     *
     * @param task the task that has been completed
     * @return an optional result
     */
    TContinuationResult then(Task<TResult> task);
}
