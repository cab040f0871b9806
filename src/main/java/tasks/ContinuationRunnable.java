package tasks;

/** Runs the continuation of a ContinuationListener on the task and completes its taskSource. */
public final class ContinuationRunnable implements Runnable {
    public final ContinuationListener owner;
    public final Task task;
    /** Variant tag given by the submitter. */
    public final int variant;

    public ContinuationRunnable(ContinuationListener owner, Task task, int variant) {
        this.owner = owner;
        this.task = task;
        this.variant = variant;
    }

    @Override
    public final void run() {
        try {
            owner.taskSource.setResult(owner.continuation.then(task));
        } catch (Exception e) {
            owner.taskSource.setException(e);
        }
    }
}
