// Stand-in for Material's SideSheetBehavior: only the members this project's files read.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import sidesheet.offset.SheetOffsets;

public class SideSheetBehavior<V extends View> {
    public float hideFriction;
    public int childWidth, parentWidth, parentInnerEdge, innerMargin;
    public WeakReference<V> viewRef;
    /** Edge rules of the sheet's side. */
    public SheetOffsets sheetDelegate;
    public int state;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
