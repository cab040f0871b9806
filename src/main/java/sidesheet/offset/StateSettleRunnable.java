/*
 * Applies a requested resting state to a SideSheetBehavior. State codes 1 and 2 are rejected with
 * an exception; otherwise, when the behavior still holds a live sheet view, a ViewRunnable for the
 * target state is either posted to the sheet or run at once. With no view, only setStateInternal
 * is called. Any call that does not throw returns true.
 */
package sidesheet.offset;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import listener.ViewStateListener;

import runnable.ViewRunnable;

public final class StateSettleRunnable implements ViewStateListener {

  public final SideSheetBehavior behavior;
  public final int targetState;

  public StateSettleRunnable(SideSheetBehavior behavior, int targetState) {
    this.behavior = behavior;
    this.targetState = targetState;
  }

  @Override
  public final boolean settle(View view) {
    SideSheetBehavior behavior = this.behavior;
    int targetState = this.targetState;
    // The message names 1 as dragging and 2 as settling; every other code passes through
    // unchecked.
    if (targetState == 1 || targetState == 2) {
      throw new IllegalArgumentException("STATE_" + (targetState == 1 ? "DRAGGING" : "SETTLING")
          + " should not be set externally.");
    }
    Reference viewRef = behavior.viewRef;
    if (viewRef != null && viewRef.get() != null) {
      View sheet = (View) behavior.viewRef.get();
      ViewRunnable settleTask = new ViewRunnable(targetState, 1, behavior);
      ViewParent parent = sheet.getParent();
      // wait for a pending layout pass of an attached sheet before settling
      if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(sheet)) {
        sheet.post(settleTask);
      } else {
        settleTask.run();
      }
    } else {
      // A null or cleared view reference means no settle task is created; only the stored state
      // changes.
      behavior.setStateInternal(targetState);
    }
    return true;
  }
}
