/*
 * Dialog button handler that opens the system usage-access settings screen and waits for a result.
 */
package settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;

public final class UsageAccessClickListener implements DialogInterface.OnClickListener {
    public final AppSettingsActivity activity;

    public UsageAccessClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // The activity's usageAccessRequestCode serves as the request code, so the return reaches
        // onActivityResult with the same code that SwitchOffListener passes directly.
        activity.startActivityForResult(intent, activity.usageAccessRequestCode);
    }
}
