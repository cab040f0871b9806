/*
 * Home screen that pairs buttons[i] with screens[i], so a click on each button opens its screen in
 * a new Intent; the two arrays must stay the same length and in matching order.
 */
package com.norbefen.wifimeter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norbefen.wifimeter.R;
import com.norbefen.wifimeter.WiFiListActivity;
import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;

/**
 * Home screen: one button for each of the app's screens.
 */
public class StartActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        int[] buttons = {R.id.btn_strength, R.id.btn_wifi_list, R.id.btn_speed_test, R.id.btn_settings};
        Class<?>[] screens = {WiFiStrengthActivity.class, WiFiListActivity.class, SpeedNetActivity.class, AppSettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop index i.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(v -> startActivity(new Intent(this, screen)));
        }
    }
}
