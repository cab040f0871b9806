// Stand-in for an AndroidX activity-result handler: only the methods NoOpActivityResultCallback overrides.
package androidx.activity.result;

public abstract class ActivityResultHandler {
    public abstract void onReset();

    public abstract void onCancelled();

    public abstract void onClose();
}
