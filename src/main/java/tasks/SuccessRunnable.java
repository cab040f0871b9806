package tasks;

/** Runs the success listener of a SuccessDispatcher with the task's result. */
public final class SuccessRunnable implements Runnable {
    public final SuccessDispatcher owner;
    public final Task task;

    public SuccessRunnable(SuccessDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.listener.onSuccess(task.getResult());
        }
    }
}
