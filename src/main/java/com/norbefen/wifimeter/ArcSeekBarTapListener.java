/*
 * Makes a single tap on the drawn arc of an ArcSeekBar update its progress; taps elsewhere go to
 * the default handling, which does not consume them.
 */
package com.norbefen.wifimeter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ArcSeekBarTapListener extends GestureDetector.SimpleOnGestureListener {

    public final ArcSeekBar seekBar;

    public ArcSeekBarTapListener(ArcSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean isTapOnProgress = false;
        float x = e.getX();
        float y = e.getY();
        float distance = (float) Math.sqrt(Math.pow(seekBar.centerX - x, 2) + Math.pow(seekBar.centerY - y, 2));
        // Accepts taps within half the stroke width plus touchTolerance of the radius: radius 100,
        // width 20 and tolerance 10 accept distances from 80 to 120.
        if (Math.abs(distance - seekBar.arcRadius) <= seekBar.touchTolerance + (seekBar.progressWidth / 2.0F)) {
            isTapOnProgress = true;
            if (seekBar.sweepAngle < 360) {
                float angle = seekBar.calculateTouchAngle(x, y);
                float offsetAngle = (angle + seekBar.startAngle) % 360;
                int endAngle = seekBar.startAngle + seekBar.sweepAngle;
                // When start plus sweep passes 360 the arc wraps: start 270 and sweep 180 give end
                // 450, so offsets of 270 or more, or 90 or less, count as on the arc.
                isTapOnProgress = endAngle <= 360 ? offsetAngle >= seekBar.startAngle && offsetAngle <= endAngle : offsetAngle >= seekBar.startAngle || offsetAngle <= endAngle % 360;
            }
        }
        if (isTapOnProgress) {
            seekBar.updateOnTouch(e.getX(), e.getY(), true);
            return true;
        }
        return super.onSingleTapUp(e);
    }
}
