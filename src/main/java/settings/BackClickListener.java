/*
 * Click handler that starts the activity's push animation on the tapped view, then runs the
 * activity's back handling.
 */
package settings;

import android.view.View;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;

public final class BackClickListener implements View.OnClickListener {
    public final AppSettingsActivity activity;

    public BackClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        it.startAnimation(activity.pushAnimation);
        activity.onBackPressed();
    }
}
