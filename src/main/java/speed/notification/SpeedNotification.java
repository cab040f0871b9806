/*
 * Owns the ongoing speed notification. The constructor prepares paints, a template RemoteViews
 * whose settings button opens AppSettingsActivity, and a Notification.Builder bound to a
 * low-importance "wifimeter" channel. updateNotification then fills a clone of that template from
 * a SpeedState, with the headline speed picked by speedMode, both directional speeds, a Wi-Fi
 * signal percentage and the service's daily usage strings, and posts it under id 1. The
 * constructor must finish setting builder, notificationManager and remoteViews before any update;
 * failures inside an update are only logged.
 */
package speed.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.norbefen.wifimeter.R;
import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.norbefen.wifimeter.notificationsettings.services.NetworkSpeedService;

import java.text.DecimalFormat;

import prefs.AppPreferences;

import settings.WifiMeterApp;

import speed.SpeedState;

public final class SpeedNotification {

	public NotificationManager notificationManager;
	public Notification.Builder builder;
	public Paint textPaint, unitPaint;
	public Bitmap iconBitmap;

	public final Context context;

	public RemoteViews remoteViews;

	/**
	 * The lock-screen setting is read once here and applied to both the channel and the builder.
	 */
	public SpeedNotification(Context context) {
		this.context = context;
		try {
			initPaints();
			boolean isLockscreenNotifyOn = WifiMeterApp.isLockScreenNotifyOn();
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
			PendingIntent pendingIntent;
			// Both branches target AppSettingsActivity with request code 0; only the flag differs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // FLAG_MUTABLE added in android 12
				pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppSettingsActivity.class), PendingIntent.FLAG_MUTABLE);
			} else {
				pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppSettingsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}

			remoteViews.setOnClickPendingIntent(R.id.notify_rel_img_settings, pendingIntent);

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The channel id matches the channel registered below, so the builder and channel
			// agree.
			builder = new Notification.Builder(context, "wifimeter");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				CharSequence charSequence = "Product";
				// Low importance with a null sound lets the frequent refreshes post without an
				// alert tone.
				NotificationChannel notificationChannel = new NotificationChannel("wifimeter", charSequence, NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setSound(null, null);
				notificationChannel.setDescription("Notifications regarding our app");
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.RED);

				if (isLockscreenNotifyOn) {
					// Android keeps a channel's settings after its first registration, so this
					// visibility takes effect when the channel is first created.
					notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				} else {
					notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
				}

				notificationManager.createNotificationChannel(notificationChannel);
				builder.setChannelId("wifimeter");
			}

			builder.setSmallIcon(R.drawable.ic_settings_wifi_data);
			builder.setContent(remoteViews);
			builder.setPriority(Notification.PRIORITY_LOW); //set priority low
			builder.setVisibility(Notification.VISIBILITY_SECRET);
			builder.setOngoing(true);
			builder.setLocalOnly(true);
			builder.setColorized(true);
			builder.setColor(context.getResources().getColor(R.color.theme_color_1));

			// Overrides the VISIBILITY_SECRET set a few lines above, so the lock-screen setting
			// decides the final value.
			if (isLockscreenNotifyOn) {
				builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			} else {
				builder.setVisibility(Notification.VISIBILITY_SECRET);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call rebuilds the content from a clone of the template, so values from earlier updates
	 * never accumulate in remoteViews.
	 */
	public final void updateNotification(SpeedState networkSpeed) {
		Context context = this.context;
		try {
			SpeedState.SpeedValue downSpeed = networkSpeed.download;
			SpeedState.SpeedValue upSpeed = networkSpeed.upload;
			SpeedState.SpeedValue shownSpeed;

			// "up" shows upload, "down" shows download, and any other value, including the default
			// "total", shows the combined speed.
			if (speedMode.equals("up")) {
				shownSpeed = upSpeed;
			} else if (speedMode.equals("down")) {
				shownSpeed = downSpeed;
			} else {
				shownSpeed = networkSpeed.total;
			}

			// Re-read on every update so a changed lock-screen setting reaches the next build.
			if (WifiMeterApp.isLockScreenNotifyOn()) {
				builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			} else {
				builder.setVisibility(Notification.VISIBILITY_SECRET);
			}

			if (remoteViews != null) {
				RemoteViews collapsedView = remoteViews.clone();
				int notification_background_color = context.getResources().getColor(R.color.theme_color_1);
				AppPreferences.getInstance();
				if (AppPreferences.contains("theme_position")) {
					AppPreferences.sharedPreferences.getInt("theme_position", 0);
				}

				collapsedView.setInt(R.id.notify_rel_main, "setBackgroundColor", notification_background_color);

				collapsedView.setTextViewText(R.id.notify_txt_speed_value, shownSpeed.value);
				collapsedView.setTextViewText(R.id.notify_txt_speed_unit, shownSpeed.unit);
				// Called once per update, so the RX and TX baselines advance at the notification
				// refresh rate.
				updateTrafficUsage();
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int rssi = wifiManager.getConnectionInfo().getRssi();
				int signalPercent = 0;
				// RSSI from -100 to -50 dBm maps linearly to 0 to 100 with integer truncation,
				// e.g. -75 gives 100 * 25 / 50 = 50 and -61 gives 3900 / 50 = 78.
				if (rssi <= -100) {
					signalPercent = 0;
				} else if (rssi >= -50) {
					signalPercent = 100;
				} else {
					signalPercent = (int) ((100 - 0) * (rssi - -100) / (-50 - -100));
				}
				collapsedView.setTextViewText(R.id.signal_strength, " " + signalPercent + "% ");
				collapsedView.setTextViewText(R.id.notify_txt_download_speed, downSpeed.value);
				collapsedView.setTextViewText(R.id.notify_txt_download_speed_unit, downSpeed.unit);
				collapsedView.setTextViewText(R.id.notify_txt_upload_speed, upSpeed.value);
				collapsedView.setTextViewText(R.id.notify_txt_upload_speed_unit, upSpeed.unit);

				// Daily usage text comes from static fields on NetworkSpeedService, trimmed of
				// surrounding spaces.
				collapsedView.setTextViewText(R.id.notify_txt_wifi_usage, NetworkSpeedService.wifiDailyUsage.trim());
				collapsedView.setTextViewText(R.id.notify_txt_mobile_usage, NetworkSpeedService.mobileDailyUsage.trim());

				// GONE rather than INVISIBLE frees the button's space in the layout.
				if (settingsVisible) {
					collapsedView.setViewVisibility(R.id.notify_rel_img_settings, View.VISIBLE);
				} else {
					collapsedView.setViewVisibility(R.id.notify_rel_img_settings, View.GONE);
				}
				builder.setContent(collapsedView);
				// The fixed id 1 replaces the previous notification instead of adding another.
				notificationManager.notify(1, builder.build());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the cumulative receive and transmit byte counters from TrafficStats, takes the
	 * difference from the stored baselines, steps the value down by 1024 per unit (bytes, KB, MB,
	 * GB), and stores the new totals as baselines. On the first call the baselines are 0, so the
	 * difference is the whole counter.
	 */
	public final void updateTrafficUsage() {
		Context context = this.context;
		try {
			double currentMobileUsage = (double) TrafficStats.getTotalRxBytes();
			double newMobileUsage = (double) TrafficStats.getTotalRxBytes() - lastRxBytes;
			String pattern = "##.##";

			new DecimalFormat(pattern).format(newMobileUsage);
			context.getResources().getString(R.string.bytes_unit);
			// Each step divides by 1024 while the value stays at least 1024, e.g. 3,145,728 bytes
			// becomes 3072 and then 3.
			if (newMobileUsage >= 1024) {
				newMobileUsage = newMobileUsage / 1024.0D;
				new DecimalFormat(pattern).format(newMobileUsage);
				context.getResources().getString(R.string.kb_unit);
				if (newMobileUsage >= 1024) {
					newMobileUsage = newMobileUsage / 1024.0D;
					new DecimalFormat(pattern).format(newMobileUsage);
					context.getResources().getString(R.string.mb_unit);
					if (newMobileUsage >= 1024) {
						newMobileUsage = newMobileUsage / 1024.0D;
						new DecimalFormat(pattern).format(newMobileUsage);
						context.getResources().getString(R.string.gb_unit);
					}
				}
			}

			// The receive baseline is updated before the transmit counters are read.
			lastRxBytes = currentMobileUsage;

			currentMobileUsage = (double) TrafficStats.getTotalTxBytes();
			newMobileUsage = (double) TrafficStats.getTotalTxBytes() - lastTxBytes;
			pattern = "##.##";
			new DecimalFormat(pattern).format(newMobileUsage);
			context.getResources().getString(R.string.bytes_unit);
			if (newMobileUsage >= 1024) {
				newMobileUsage = newMobileUsage / 1024.0D;
				new DecimalFormat(pattern).format(newMobileUsage);
				context.getResources().getString(R.string.kb_unit);
				if (newMobileUsage >= 1024) {
					newMobileUsage = newMobileUsage / 1024.0D;
					new DecimalFormat(pattern).format(newMobileUsage);
					context.getResources().getString(R.string.mb_unit);
					if (newMobileUsage >= 1024) {
						newMobileUsage = newMobileUsage / 1024.0D;
						new DecimalFormat(pattern).format(newMobileUsage);
						context.getResources().getString(R.string.gb_unit);
					}
				}
			}

			lastTxBytes = currentMobileUsage;

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Both paints are white, anti-aliased and centered, at 65 px for the value and 40 px bold for
	 * the unit, with a 96 by 96 ARGB bitmap beside them.
	 */
	public final void initPaints() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(65);
		textPaint.setTextAlign(Paint.Align.CENTER);

		unitPaint = new Paint();
		unitPaint.setColor(Color.WHITE);
		unitPaint.setAntiAlias(true);
		unitPaint.setTextSize(40);
		unitPaint.setTextAlign(Paint.Align.CENTER);
		unitPaint.setTypeface(Typeface.DEFAULT_BOLD);
		iconBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		new Canvas(iconBitmap);
	}

	/**
	 * Notification priority governs ordering only below Android O; from O on, the channel's
	 * importance decides.
	 */
	public final void setNormalPriority() {
		builder.setPriority(Notification.PRIORITY_DEFAULT);
	}

	/**
	 * Byte totals from the previous updateTrafficUsage call, starting at 0.
	 */
	public double lastRxBytes = 0;
	public double lastTxBytes = 0;

	public boolean isUpVisible;
	public boolean isDownVisible;
	public boolean isNormalPriority;

	/**
	 * Read by updateNotification to choose the headline speed; "total" selects the combined value.
	 */
	public String speedMode = "total";
	/**
	 * Read on each update to show or hide the settings button.
	 */
	public boolean settingsVisible;
	public boolean hideWhenDisconnected;
	public boolean showDataUsage;
	public boolean showWifiUsage;

}
