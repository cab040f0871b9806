package tasks;

/**
 * The listener of CompleteDispatcher, which forwards every completion to it, canceled ones
 * included.
 */
public interface OnCanceledListener<TResult> {
    void onComplete(Task<TResult> task);
}
