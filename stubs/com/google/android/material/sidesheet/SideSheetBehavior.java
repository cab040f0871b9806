// Stand-in for Material's SideSheetBehavior: only the members this project's files read.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import sidesheet.offset.SheetOffsets;

public class SideSheetBehavior<V extends View> {
    /** Hide friction. */
    public float k;
    /** Sheet width, parent width, parent inner edge, inner margin. */
    public int l, m, n, o;
    /** The sheet view. */
    public WeakReference<V> p;
    /** Edge rules of the sheet's side. */
    public SheetOffsets q;
    public int state;

    public void t(int state) {
        this.state = state;
    }
}
