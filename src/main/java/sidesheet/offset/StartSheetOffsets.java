/*
 * Geometry for a side sheet anchored at the left (start) edge, mirroring the end-edge variant: it
 * turns the shared SideSheetBehavior's childWidth, innerMargin, parentInnerEdge and parentWidth
 * into the hidden and expanded offsets, maps an offset to a 0-to-1 fraction, writes the left
 * margin and classifies drags and flings. Every method reads those behavior fields on each call,
 * so the results follow whatever the behavior last measured.
 */
package sidesheet.offset;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class StartSheetOffsets extends SheetOffsets {

  public final SideSheetBehavior<? extends View> sheetBehavior;

  public StartSheetOffsets(SideSheetBehavior<? extends View> sheetBehavior) {
    this.sheetBehavior = sheetBehavior;
  }

  @Override
  public final int getMinOffset() {
    // Fully hidden means the child's right edge sits innerMargin left of the parent, e.g.
    // childWidth 300 and innerMargin 16 give -316.
    return -sheetBehavior.childWidth - sheetBehavior.innerMargin;
  }

  @Override
  public final int getMaxOffset() {
    // Clamped at zero, so a negative parentInnerEdge plus margin still yields 0 as the expanded
    // position.
    return Math.max(0, sheetBehavior.parentInnerEdge + sheetBehavior.innerMargin);
  }

  @Override
  public final int getParentOffset(CoordinatorLayout parent) {
    return parent.getLeft();
  }

  @Override
  public final <V extends View> int getChildOffset(V child) {
    return child.getRight() + sheetBehavior.innerMargin;
  }

  @Override
  public final int getInnerOffset() {
    return sheetBehavior.innerMargin;
  }

  @Override
  public final int getOuterOffset() {
    return -sheetBehavior.childWidth;
  }

  @Override
  public final float getOffsetFraction(int offset) {
    float minOffset = getMinOffset();
    // Linear from min to max: with min -300 and max 0, offset -150 gives 0.5; equal min and max
    // would divide by zero.
    return (offset - minOffset) / (getMaxOffset() - minOffset);
  }

  @Override
  public final int getMargin(ViewGroup.MarginLayoutParams params) {
    return params.leftMargin;
  }

  @Override
  public final void setMargin(ViewGroup.MarginLayoutParams params, int offset, int margin) {
    // Past parentWidth the left margin keeps its last value.
    if (offset <= sheetBehavior.parentWidth) {
      // The margin argument is stored directly, unlike the end variant, which derives it from the
      // offset.
      params.leftMargin = margin;
    }
  }

  @Override
  public final boolean isFlingForward(float velocityX) {
    // Positive x velocity moves the sheet right, toward its expanded side.
    return velocityX > 0;
  }

  @Override
  public final boolean isFlingHorizontal(float velocityX, float velocityY) {
    // 500 is the minimum velocity that counts as a fling
    return Math.abs(velocityX) > Math.abs(velocityY)
      && Math.abs(velocityX) > 500;
  }

  @Override
  public final boolean isSettleNeeded(View child, float xVelocity) {
    // Projects the left edge by velocity times hideFriction and settles unless that lands within
    // half a pixel of 0.
    return Math.abs(child.getLeft() + xVelocity * sheetBehavior.hideFriction)
      > 0.5f;
  }

  @Override
  public final boolean isReleasedPastThreshold(View child) {
    // Threshold is half the offset span, e.g. (0 - -300) / 2 = 150, compared against the child's
    // right edge.
    return child.getRight() < (getMaxOffset() - getMinOffset()) / 2;
  }

  @Override
  public final int getDirection() {
    // Returns 1, where the end variant returns 0.
    return 1;
  }
}
