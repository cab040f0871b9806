package com.google.android.gms.internal.ads;

import tasks.SuccessDispatcher;
import tasks.Task;

/** Runs the success listener of a SuccessDispatcher with the task's result. */
public final class bt implements Runnable {
    public final SuccessDispatcher owner;
    public final Task task;

    public bt(SuccessDispatcher owner, Task task) {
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
