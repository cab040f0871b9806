package overlay;

import android.view.View;

import com.norbefen.wifimeter.FloatingWindow;

/**
 * The overlay's close button: stops the service, whose onDestroy removes the overlay.
 */
public final class CloseOverlayListener implements View.OnClickListener {
    public final FloatingWindow service;

    public CloseOverlayListener(FloatingWindow service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
