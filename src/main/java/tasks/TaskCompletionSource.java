/*
 * Holds a single outcome, a result or an exception, behind lock and hands it to listeners through
 * listenerQueue. The setters and addOnCompleteListener change or check state under lock and then
 * call drain outside the synchronized block, so listener code does not run inside it.
 */
package tasks;

/**
 * A task completed by its owner: the first outcome set is kept, and its listeners are then
 * notified once.
 */
public final class TaskCompletionSource<TResult> implements Task<TResult> {
    /**
     * Guards complete, canceled, result and exception; every read and write of them in this class
     * holds it.
     */
    public final Object lock = new Object();
    public final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();
    public boolean complete;
    public boolean canceled;
    public TResult result;
    public Exception exception;

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.drain(this);
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            exception = e;
        }
        listenerQueue.drain(this);
    }

    @Override
    public final void addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // The listener is queued before complete is checked, so a completion that lands between
        // the two still drains a queue that already holds it.
        listenerQueue.addListener(listener);
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.drain(this);
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // No method here sets canceled, and setException(null) completes with a null
            // exception, which this check counts as success.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public final TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
