package com.norbefen.wifimeter;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import overlay.CloseOverlayListener;
import overlay.OverlayDragListener;
import overlay.TrafficStartTask;

import settings.WifiMeterApp;

/**
 * Started service that shows a draggable overlay with download, upload and total traffic for each
 * one-second interval. The overlay is taken down again in onDestroy.
 */
public class FloatingWindow extends Service {

    public FloatingWindow serviceContext;
    public LinearLayout downloadLayout;
    public LinearLayout uploadLayout;
    public LinearLayout totalLayout;
    public WindowManager windowManager;

    public TextView downloadDataText, uploadDataText, totalDataText;
    public TextView uploadUnitText,downloadUnitText, totalUnitText;
    public Button closeButton;
    public View overlayView;
    public double downloadBytes;
    public double uploadBytes;

    /**
     * Runs on the main looper and reschedules itself. Each run shows the bytes moved since the
     * previous run, not the total since start.
     */
    final class TrafficUpdater implements Runnable {
        public final void run() {

            double rxBytes = TrafficStats.getTotalRxBytes();
            double rxBytesTotal = TrafficStats.getTotalRxBytes() - rxBaseline;

            downloadBytes = rxBytesTotal;
            double downloadValue = downloadBytes;
            // Each unit step overwrites the text set before it, and scaling stops at GBs. Example:
            // 1536000 bytes becomes 1500 KBs, then "1.46" MBs with the "##.##" pattern.
            downloadDataText.setText(new DecimalFormat("##.##").format(downloadValue));
            downloadUnitText.setText(" bytes");
            if (downloadValue >= 1024) {
                downloadValue = (downloadValue / 1024);
                downloadDataText.setText(new DecimalFormat("##.##").format(downloadValue));
                downloadUnitText.setText(" KBs");
                if (downloadValue >= 1024) {
                    downloadValue = (downloadValue / 1024);
                    downloadDataText.setText(new DecimalFormat("##.##").format(downloadValue));
                    downloadUnitText.setText(" MBs");
                    if (downloadValue >= 1024) {
                        downloadValue = (downloadValue / 1024);
                        downloadDataText.setText(new DecimalFormat("##.##").format(downloadValue));
                        downloadUnitText.setText(" GBs");
                    }
                }
            }

            // The baseline moves forward only after the delta is taken, so the next run measures
            // just the following interval.
            rxBaseline = rxBytes;
            double txBytes = TrafficStats.getTotalTxBytes();
            double txBytesTotal = TrafficStats.getTotalTxBytes() - txBaseline;
            uploadBytes = txBytesTotal;

            double uploadValue = uploadBytes;
            uploadDataText.setText(new DecimalFormat("##.##").format(uploadValue));
            uploadUnitText.setText(" bytes");
            if (uploadValue >= 1024) {
                uploadValue = (uploadValue / 1024);
                uploadDataText.setText(new DecimalFormat("##.##").format(uploadValue));
                uploadUnitText.setText(" KBs");
                if (uploadValue >= 1024) {
                    uploadValue = (uploadValue / 1024);
                    uploadDataText.setText(new DecimalFormat("##.##").format(uploadValue));
                    uploadUnitText.setText(" MBs");
                    if (uploadValue >= 1024) {
                        uploadValue = (uploadValue / 1024);
                        uploadDataText.setText(new DecimalFormat("##.##").format(uploadValue));
                        uploadUnitText.setText(" GBs");
                    }
                }
            }

            // The sum uses the raw byte counts, not the scaled display values, so the total gets
            // its own unit.
            double totalBytes = uploadBytes + downloadBytes;

            totalDataText.setText(new DecimalFormat("##.##").format(totalBytes));
            totalUnitText.setText(" bytes");
            if (totalBytes >= 1024) {
                totalBytes = (totalBytes / 1024);
                totalDataText.setText(new DecimalFormat("##.##").format(totalBytes));
                totalUnitText.setText(" KBs");
                if (totalBytes >= 1024) {
                    totalBytes = (totalBytes / 1024);
                    totalDataText.setText(new DecimalFormat("##.##").format(totalBytes));
                    totalUnitText.setText(" MBs");
                    if (totalBytes >= 1024) {
                        totalBytes = (totalBytes / 1024);
                        totalDataText.setText(new DecimalFormat("##.##").format(totalBytes));
                        totalUnitText.setText(" GBs");
                    }
                }
            }

            txBaseline = txBytes;
            // Re-posting here keeps the update loop running about once per second.
            handler.postDelayed(trafficUpdater, 1000);
        }
    }
    /**
     * A main-looper handler, so the updater may touch the TextViews. onStartCommand replaces it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public double rxBaseline = 0;
    public double txBaseline = 0;
    public final TrafficUpdater trafficUpdater = new TrafficUpdater();

    public int onStartCommand(Intent intent, int flags, int startId) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A repeated start replaces the overlay and the update loop instead of adding a second one.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            handler.removeCallbacks(trafficUpdater);
        }
        // serviceContext is set in onCreate, which always runs before onStartCommand.
        LayoutInflater layoutInflater = (LayoutInflater) serviceContext.getSystemService(LAYOUT_INFLATER_SERVICE);

        /// On below line we are adding our resource file for our floating window.
        overlayView = layoutInflater.inflate(R.layout.ovelay_window, null);

        totalDataText = overlayView.findViewById(R.id.total_data_floating);
        totalUnitText = overlayView.findViewById(R.id.spdtsttotal_floating);

        downloadDataText = overlayView.findViewById(R.id.download_data_floating);
        downloadUnitText = overlayView.findViewById(R.id.spdtstdownlod_floating);

        uploadDataText = overlayView.findViewById(R.id.upload_data_floating);
        uploadUnitText = overlayView.findViewById(R.id.spdtstupload_floating);

        closeButton = overlayView.findViewById(R.id.btn_close);

        downloadLayout = overlayView.findViewById(R.id.download_rel);
        uploadLayout = overlayView.findViewById(R.id.upload_rel);
        totalLayout = overlayView.findViewById(R.id.total_rel);

        // Row visibility comes from app settings read only here, once per start command.
        if(WifiMeterApp.isUpVisible()) {
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
        }

        if(WifiMeterApp.isDownVisible()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }

        if(WifiMeterApp.isTotalVisible()) {
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            totalLayout.setVisibility(View.GONE);
        }
        // On below line we are setting up the handler and the starting traffic counters.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new TrafficStartTask(this));
        // Baselines are taken at start so the first tick counts only traffic after launch.
        rxBaseline = TrafficStats.getTotalRxBytes();
        txBaseline = TrafficStats.getTotalTxBytes();
        // TrafficStats returns -1 when the device lacks support. In that case the updater is never
        // scheduled and the rows keep their layout text.
        if (rxBaseline == -1 || txBaseline == -1) {
            Toast.makeText(serviceContext, "Your device does not support traffic stat monitoring.", Toast.LENGTH_SHORT).show();
        } else {
            // The first tick comes after one second, so it covers one full interval since the
            // baselines.
            handler.postDelayed(trafficUpdater, 1000);
        }
        // On below line we are calling on click listener method for our close button.
        closeButton.setOnClickListener(new CloseOverlayListener(this));

        // On below line we are getting our display metrics.
        DisplayMetrics displayMetrics = serviceContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        int LAYOUT_FLAG;
        // API 25 and lower use TYPE_PHONE. From API 26, overlay windows must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // On below line we are setting layout params for our floating window.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // On below line we are setting gravity to the top of the screen.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // On below line we are setting the y position for our floating widget.
        layoutParams.y = 10;

        // On below line we are adding our floating layout to our window manager.
        windowManager.addView(overlayView, layoutParams);

        // On below line we are adding on touch listener to our floating view to make drag functionality.
        overlayView.setOnTouchListener(new OverlayDragListener(FloatingWindow.this));

        // on below line we are returning the value.
        return super.onStartCommand(intent, flags, startId);
    }

    // on below line we are creating a variable
    // for our layout params.
    public WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
    }

    @Override
    public void onDestroy() {
        // overlayView is still null if the service is destroyed before onStartCommand ran, so
        // removeView is skipped. The update loop ends with the overlay.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            handler.removeCallbacks(trafficUpdater);
        }
        super.onDestroy();
    }

    /**
     * This is a started-only service, and returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // this method is use to interact with the other components which is outside our service.
        return null;
    }
}
