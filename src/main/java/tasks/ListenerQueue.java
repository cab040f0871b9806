/*
 * A FIFO queue of completion listeners. The deque is created lazily on the first add, and the
 * dispatching flag lets only one thread drain at a time.
 */
package tasks;

import java.util.ArrayDeque;

public final class ListenerQueue<TResult> {
    public final Object lock = new Object();
    public ArrayDeque listeners;
    public boolean dispatching;

    public ListenerQueue() {
    }

    public final void addListener(OnCompleteListener<TResult> listener) {
        synchronized(this.lock) {
            if(this.listeners == null) {
                this.listeners = new ArrayDeque();
            }

            this.listeners.add(listener);
        }
    }

    public final void drain(Task<TResult> task) {
        synchronized(this.lock) {
            // Returns if nothing was ever added or another drain is running; a running drain polls
            // until the deque is empty, so listeners added meanwhile are still called.
            if(this.listeners == null || this.dispatching) {
                return;
            }

            this.dispatching = true;
        }

        OnCompleteListener listener;
        while(true) {
            synchronized(this.lock) {
                // Polling removes each listener, so each addition runs at most once.
                listener = (OnCompleteListener)this.listeners.poll();
                if(listener == null) {
                    this.dispatching = false;
                    return;
                }
            }

            // Called outside the lock, so a listener can add listeners without blocking on this
            // queue.
            listener.onComplete(task);
        }
    }


}
