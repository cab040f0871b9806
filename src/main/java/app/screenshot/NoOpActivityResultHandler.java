/*
 * Subclass of c_2 whose three overridden methods, n, p and r, all do nothing.
 */
package app.screenshot;

public final class NoOpActivityResultHandler extends androidx.activity.result.c_2 {

    @Override // androidx.activity.result.c_2
    public final void n() {}

    @Override // androidx.activity.result.c_2
    public final void p() {}

    @Override // androidx.activity.result.c_2
    public final void r() {}
}
