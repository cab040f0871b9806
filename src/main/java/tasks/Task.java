package tasks;

/** The outcome of an asynchronous operation, read once it is complete. */
public interface Task<TResult> {

    /** True when complete with a result, neither failed nor canceled. */
    boolean isSuccessful();

    boolean isCanceled();

    TResult getResult();

    Exception getException();

    /** Calls listener once the task is complete, at once when it already is. */
    void addOnCompleteListener(OnCompleteListener<TResult> listener);
}
