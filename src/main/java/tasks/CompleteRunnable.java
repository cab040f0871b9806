package tasks;

/** Runs the listener of a CompleteDispatcher with the task. */
public final class CompleteRunnable implements Runnable {
    public final CompleteDispatcher owner;
    public final Task task;

    public CompleteRunnable(CompleteDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.listener.onComplete(task);
        }
    }
}
