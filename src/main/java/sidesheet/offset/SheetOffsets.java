package sidesheet.offset;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Edge rules of a side sheet; the min offset is where the hidden sheet sits, the max offset where
 * the expanded one sits.
 */
public abstract class SheetOffsets {

  public abstract int getMinOffset();

  public abstract int getMaxOffset();

  public abstract int getParentOffset(CoordinatorLayout parent);

  public abstract <V extends View> int getChildOffset(V child);

  public abstract int getInnerOffset();

  public abstract int getOuterOffset();

  public abstract float getOffsetFraction(int offset);

  public abstract int getMargin(ViewGroup.MarginLayoutParams params);

  public abstract void setMargin(ViewGroup.MarginLayoutParams params, int offset, int margin);

  public abstract boolean isFlingForward(float velocityX);

  public abstract boolean isFlingHorizontal(float velocityX, float velocityY);

  public abstract boolean isSettleNeeded(View child, float xVelocity);

  public abstract boolean isReleasedPastThreshold(View child);

  public abstract int getDirection();
}
