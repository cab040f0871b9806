package tasks;

/**
 * Runs the continuation of a ContinueWithTaskListener and hands the outcome of the task it
 * returns to the listener, which copies it into its taskSource.
 */
public final class ContinueWithTaskRunnable implements Runnable {
    public final ContinueWithTaskListener owner;
    public final Task task;

    public ContinueWithTaskRunnable(ContinueWithTaskListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            Task next = (Task) owner.continuation.then(task);
            if (next == null) {
                owner.taskSource.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            next.addOnCompleteListener(new SuccessDispatcher(owner.executor, owner));
            next.addOnCompleteListener(new FailureDispatcher(owner.executor, owner));
            next.addOnCompleteListener(new CancelDispatcher(owner.executor, owner));
        } catch (Exception e) {
            owner.taskSource.setException(e);
        }
    }
}
