/*
 * Draws a gauge arc and lets a tap set its value. onSizeChanged fits the arc's square into the
 * view, and onDraw paints the full grey track and then the progress share of it. Touches go to a
 * GestureDetector with an ArcSeekBarTapListener. updateOnTouch turns a touch point into an angle
 * from startAngle, turns that into a progress of 0 to 100, and passes it to setProgress, which
 * redraws.
 */
package com.norbefen.wifimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A gauge arc from startAngle over sweepAngle degrees (canvas angles, clockwise from 3 o'clock):
 * the track in grey and the progress (0 to 100) over it. A tap on the arc moves the progress.
 */
public class ArcSeekBar extends View {

    public float centerX;
    public float centerY;
    public float arcRadius;
    public float touchTolerance = 24;
    public float progressWidth = 20;
    public int startAngle = 135;
    public int sweepAngle = 270;
    public int progress;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public final GestureDetector gestureDetector;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(progressWidth);
        trackPaint.setColor(Color.LTGRAY);
        // Copies the track's stroke style and width, so the progress arc differs only in colour;
        // this must come after the track setup.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.rgb(0, 150, 136));
        gestureDetector = new GestureDetector(context, new ArcSeekBarTapListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
        // Subtracting the stroke width keeps the stroke inside the view, since half of the stroke
        // lies outside the radius; a 400 by 300 view gives centre (200, 150) and radius 130.
        arcRadius = Math.min(w, h) / 2f - progressWidth;
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
        // The progress arc covers progress percent of the sweep: progress 50 draws 135 of the 270
        // degrees.
        canvas.drawArc(arcRect, startAngle, sweepAngle * progress / 100f, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view, so the detector
        // also sees the finger lift that completes a tap.
        return gestureDetector.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, then asks for a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The angle of (x, y) around the centre, in degrees clockwise from startAngle, 0 to 360. */
    public float calculateTouchAngle(float x, float y) {
        // atan2 measures clockwise on screen because y grows downward; the double modulo folds the
        // result into 0 to 360, so a touch straight above the centre gives -90 - 135 = -225 and
        // then 135.
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
        return (float) ((angle % 360 + 360) % 360);
    }

    public void updateOnTouch(float x, float y, boolean fromUser) {
        float angle = calculateTouchAngle(x, y);
        // Angles past the sweep, in the gap under the arc, count as the full sweep. With a 270
        // degree sweep, an angle of 135 gives 50, and a touch level with the centre on its left
        // gives 45 degrees and then 17 after rounding.
        setProgress(Math.round(Math.min(angle, sweepAngle) * 100 / sweepAngle));
    }
}
