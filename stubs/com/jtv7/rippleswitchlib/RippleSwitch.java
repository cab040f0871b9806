// Stand-in for the RippleSwitch library's switch: setChecked is silent; a user toggle (click) flips
// it and calls the OnCheckedChangeListener. Drawn as a green (on) or grey (off) block, without the ripple.
package com.jtv7.rippleswitchlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RippleSwitch extends View {
    public boolean checked;
    public OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckChanged(RippleSwitch rippleSwitch, boolean isChecked);
    }

    public RippleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? Color.rgb(76, 175, 80) : Color.GRAY);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckChanged(this, checked);
        }
        return true;
    }
}
