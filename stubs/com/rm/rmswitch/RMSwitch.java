// Stand-in for the RMSwitch library's switch: setChecked sets the state silently; a user toggle
// (click) flips it and calls every observer added with addSwitchObserver. Drawn as a green (on) or grey (off) block.
package com.rm.rmswitch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class RMSwitch extends View {
    public boolean checked;
    public final ArrayList<RMSwitchObserver> observers = new ArrayList<>();

    public interface RMSwitchObserver {
        void onCheckStateChange(boolean isChecked);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? Color.rgb(76, 175, 80) : Color.GRAY);
    }

    public boolean isChecked() {
        return checked;
    }

    public void addSwitchObserver(RMSwitchObserver observer) {
        observers.add(observer);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setChecked(!checked);
        for (RMSwitchObserver observer : new ArrayList<>(observers)) {
            observer.onCheckStateChange(checked);
        }
        return true;
    }
}
