package sidesheet.offset;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class EndSheetOffsets extends SheetOffsets {

  public final SideSheetBehavior<? extends View> sheetBehavior;

  public EndSheetOffsets(SideSheetBehavior<? extends View> sheetBehavior) {
    this.sheetBehavior = sheetBehavior;
  }

  @Override
  public final int getMinOffset() {
    return sheetBehavior.parentWidth;
  }

  @Override
  public final int getMaxOffset() {
    return Math.max(0, sheetBehavior.parentWidth - sheetBehavior.childWidth - sheetBehavior.innerMargin);
  }

  @Override
  public final int getParentOffset(CoordinatorLayout parent) {
    return parent.getRight();
  }

  @Override
  public final <V extends View> int getChildOffset(V child) {
    return child.getLeft() - sheetBehavior.innerMargin;
  }

  @Override
  public final int getInnerOffset() {
    return sheetBehavior.parentWidth;
  }

  @Override
  public final int getOuterOffset() {
    return getMaxOffset();
  }

  @Override
  public final float getOffsetFraction(int offset) {
    float parentWidth = sheetBehavior.parentWidth;
    // Mirror of the start fraction: 0 at parentWidth, 1 at getMaxOffset(). With parentWidth 1080
    // and max 780, offset 930 gives 0.5.
    return (parentWidth - offset) / (parentWidth - getMaxOffset());
  }

  @Override
  public final int getMargin(ViewGroup.MarginLayoutParams params) {
    return params.rightMargin;
  }

  @Override
  public final void setMargin(ViewGroup.MarginLayoutParams params, int offset, int margin) {
    int parentWidth = sheetBehavior.parentWidth;
    // Right margin is the gap up to parentWidth, e.g. 1080 - 780 = 300. Offsets beyond
    // parentWidth leave it unchanged, so it never goes negative here.
    if (offset <= parentWidth) {
      params.rightMargin = parentWidth - offset;
    }
  }

  @Override
  public final boolean isFlingForward(float velocityX) {
    // Leftward velocity is forward.
    return velocityX < 0;
  }

  @Override
  public final boolean isFlingHorizontal(float velocityX, float velocityY) {
    // 500 is the minimum velocity that counts as a fling
    return Math.abs(velocityX) > Math.abs(velocityY)
      && Math.abs(velocityX) > 500;
  }

  @Override
  public final boolean isSettleNeeded(View child, float xVelocity) {
    return Math.abs(child.getRight() + xVelocity * sheetBehavior.hideFriction)
      > 0.5f;
  }

  @Override
  public final boolean isReleasedPastThreshold(View child) {
    // Threshold is the integer midpoint of max offset and parentWidth, e.g. (780 + 1080) / 2 = 930.
    return child.getLeft() > (getMaxOffset() + sheetBehavior.parentWidth) / 2;
  }

  @Override
  public final int getDirection() {
    // Start offsets return 1 here, end offsets 0.
    return 0;
  }
}
