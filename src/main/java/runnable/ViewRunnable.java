package runnable;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sidesheet.offset.SheetOffsets;

/**
 * Settles the behaviour's sheet to targetState: an expanded sheet (3) goes to the max offset,
 * any other state to the min offset, then the behaviour takes the state.
 */
public final class ViewRunnable implements Runnable {
    public final int targetState;
    /** Variant tag given by the submitter. */
    public final int flag;
    public final SideSheetBehavior behavior;

    public ViewRunnable(int targetState, int flag, SideSheetBehavior behavior) {
        this.targetState = targetState;
        this.flag = flag;
        this.behavior = behavior;
    }

    @Override
    public final void run() {
        View sheet = (View) behavior.viewRef.get();
        SheetOffsets offsets = behavior.sheetDelegate;
        int left = targetState == 3 ? offsets.getMaxOffset() : offsets.getMinOffset();
        sheet.offsetLeftAndRight(left - sheet.getLeft());
        behavior.setStateInternal(targetState);
    }
}
