/*
 * Click handler that only shows a short "Can't Disable All View" toast from the settings activity;
 * it changes no preference or switch.
 */
package settings;

import android.view.View;
import android.widget.Toast;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;

public final class DownDisableAllWarningListener implements View.OnClickListener {
    public final AppSettingsActivity activity;

    public DownDisableAllWarningListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View p0) {
        Toast.makeText(activity, "Can't Disable All View", Toast.LENGTH_SHORT).show();
    }
}
