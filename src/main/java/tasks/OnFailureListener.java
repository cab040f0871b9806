package tasks;

/** Called with the exception of a failed task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
