package c3;

import tasks.ContinuationListener;
import tasks.Task;

/** Runs the continuation of a ContinuationListener on the task and completes its taskSource. */
public final class s_2 implements Runnable {
    public final ContinuationListener owner;
    public final Task task;
    /** Variant tag given by the submitter. */
    public final int variant;

    public s_2(ContinuationListener owner, Task task, int variant) {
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
