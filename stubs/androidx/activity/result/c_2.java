// Stand-in for an AndroidX activity-result base class (obfuscated c_2): only the methods NoOpActivityResultHandler overrides.
package androidx.activity.result;

public abstract class c_2 {
    public abstract void n();

    public abstract void p();

    public abstract void r();
}
