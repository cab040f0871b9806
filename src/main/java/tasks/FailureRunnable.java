package tasks;

/** Runs the failure listener of a FailureDispatcher with the task's exception. */
public final class FailureRunnable implements Runnable {
    public final FailureDispatcher owner;
    public final Task task;

    public FailureRunnable(FailureDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.listener.onFailure(task.getException());
        }
    }
}
