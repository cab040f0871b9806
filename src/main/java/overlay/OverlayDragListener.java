/*
 * Drags the floating overlay. On touch down it records the window's layout position and the
 * finger's raw screen point. On each move it sets the position to that start plus the distance
 * moved, then pushes the layout params to the service's WindowManager.
 */
package overlay;

import android.view.MotionEvent;
import android.view.View;

import com.norbefen.wifimeter.FloatingWindow;

/**
 * Moves the overlay with the finger: the window follows the distance dragged since the touch began.
 */
public final class OverlayDragListener implements View.OnTouchListener {
    public final FloatingWindow service;
    public int startX;
    public int startY;
    public float touchX;
    public float touchY;

    public OverlayDragListener(FloatingWindow service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                // Raw screen coordinates are used because the view moves with the finger, so
                // coordinates relative to the view would shift under each move.
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // With start x at 50 and the finger down at 300, a finger now at 340 puts the
                // window at x 90.
                service.layoutParams.x = startX + (int) (event.getRawX() - touchX);
                service.layoutParams.y = startY + (int) (event.getRawY() - touchY);
                service.windowManager.updateViewLayout(service.overlayView, service.layoutParams);
                return true;
            // Other actions, the finger lift included, are not consumed.
            default:
                return false;
        }
    }
}
