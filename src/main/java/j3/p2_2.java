package j3;

import android.content.Context;

import tasks.CompleteDispatcher;
import tasks.Task;

/**
 * Either runs the listener of a CompleteDispatcher with the task, or runs the ads setup of
 * settingManager with context, depending on the constructor used.
 */
public final class p2_2 implements Runnable {
    public CompleteDispatcher owner;
    public Task task;
    public r2_2 settingManager;
    public Context context;

    public p2_2(CompleteDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    public p2_2(r2_2 settingManager, Context context) {
        this.settingManager = settingManager;
        this.context = context;
    }

    @Override
    public final void run() {
        if (settingManager != null) {
            settingManager.e(context);
            return;
        }
        synchronized (owner.lock) {
            owner.listener.onComplete(task);
        }
    }
}
