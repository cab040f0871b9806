/*
 * Runs one speed test. Network work happens in run, and every view change is posted with
 * runOnUiThread. Hosts come from the joined SpeedTestTask as base URL, name and location, and
 * names in the activity's uniqueHosts are skipped. For the first usable host, transfer measures
 * ping, download and upload, while show updates the text and gauge needle at most every STEP.
 * lastResult holds the finished text for showResult.
 */
package handlers;

import android.app.AlertDialog;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.screenshot.ShareScreenshotListener;

import com.norbefen.wifimeter.Activity.SpeedNetActivity;
import com.norbefen.wifimeter.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import speedtest.SpeedTestTask;

/**
 * One speed test: takes the first listed host not in uniqueHosts, measures ping, download and
 * upload over HTTP, shows them as they come and ends with the result dialog. A failing host goes
 * into uniqueHosts and the next one is tried.
 */
public class SpeedTestRunnable implements Runnable {

    /**
     * 8 MiB is requested from the download endpoint and 4 MiB is sent upstream. UPLOAD_BYTES must
     * stay a multiple of the 64 KiB buffer, because transfer writes whole buffers and the fixed
     * streaming length must match the bytes sent.
     */
    static final int DOWNLOAD_BYTES = 8 << 20;
    static final int UPLOAD_BYTES = 4 << 20;
    /**
     * 100 ms in nanoseconds: the shortest gap between two display updates.
     */
    static final long STEP = 100_000_000L;

    /** Text of the last finished test, shown again by History. */
    public static String lastResult;

    final SpeedNetActivity activity;

    public SpeedTestRunnable(SpeedNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpeedTestTask task = activity.speedTestTask;
        // Waits for the host list thread to finish before reading its hosts; an interrupt ends the
        // test without posting anything.
        try {
            task.join();
        } catch (InterruptedException e) {
            return;
        }
        for (final String[] host : task.hosts) {
            // Hosts that failed before, in this run or an earlier one on the same activity, are
            // skipped by name.
            if (activity.uniqueHosts.contains(host[1])) {
                continue;
            }
            activity.runOnUiThread(() -> {
                activity.hostText.setText(host[1]);
                activity.locationText.setText(host[2]);
            });
            try {
                // Ping is the time of a whole request for a one-byte download, connection setup
                // included, in milliseconds.
                long start = System.nanoTime();
                transfer(host[0] + "/download?size=1", 0, null);
                final double ping = (System.nanoTime() - start) / 1e6;
                activity.runOnUiThread(
                        () -> activity.pingText.setText(activity.twoDigitFormat.format(ping) + " ms"));
                transfer(host[0] + "/download?size=" + DOWNLOAD_BYTES, 0, activity.downloadText);
                transfer(host[0] + "/upload", UPLOAD_BYTES, activity.uploadText);
                // Posted after every display update of the transfers, so the texts read here are
                // the final averages from each transfer's last show call.
                activity.runOnUiThread(() -> {
                    lastResult = "Host: " + host[1] + " (" + host[2] + ")\nPing: "
                            + activity.pingText.getText() + "\nDownload: " + activity.downloadText.getText()
                            + "\nUpload: " + activity.uploadText.getText();
                    done();
                    showResult(activity);
                });
                // One finished test ends the loop, and the remaining hosts are not tried.
                return;
            } catch (IOException e) {
                // Any I/O failure on this host, during ping, download or upload, marks it and
                // moves on to the next host.
                activity.uniqueHosts.add(host[1]);
            }
        }
        // Reached when the list is empty, could not be fetched, or holds only marked hosts.
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, "No test host left", Toast.LENGTH_SHORT).show();
            done();
        });
    }

    void done() {
        activity.startButton.setText("Start");
        activity.startButton.setEnabled(true);
    }

    /** Downloads from url, or uploads upload bytes to it, showing the Mbps so far in view. */
    void transfer(String url, int upload, TextView view) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        byte[] buf = new byte[64 << 10];
        long start = System.nanoTime(), shown = start, bytes = 0;
        // A positive upload selects upload mode; zero means download.
        if (upload > 0) {
            connection.setDoOutput(true);
            // Fixed-length streaming sends exactly upload bytes: 4 MiB goes out as 64 writes of
            // the 64 KiB buffer.
            connection.setFixedLengthStreamingMode(upload);
            try (OutputStream out = connection.getOutputStream()) {
                while (bytes < upload) {
                    out.write(buf);
                    bytes += buf.length;
                    shown = show(view, bytes, start, shown);
                }
            }
        }
        // For an upload, opening the input stream waits for the server's reply; the upload == 0
        // check then ends the loop after one read, so the reply body is not counted.
        try (InputStream in = connection.getInputStream()) {
            for (int read; (read = in.read(buf)) > 0 && upload == 0; ) {
                bytes += read;
                shown = show(view, bytes, start, shown);
            }
        }
        // Passing start - STEP as the last display time forces one final update with the full
        // average, however recent the previous update was.
        show(view, bytes, start, start - STEP);
    }

    /** Shows the bytes moved since start as Mbps and turns the needle, at most once a STEP (100 ms). */
    long show(final TextView view, long bytes, long start, long shown) {
        long now = System.nanoTime();
        // A null view, as in the ping request, shows nothing and keeps the old display time.
        if (view == null || now - shown < STEP) {
            return shown;
        }
        // Converts bytes over nanoseconds to Mbps as bytes * 8 * 1e9 / ns / 1e6; 8,388,608 bytes
        // in 2 s gives about 33.55.
        final double mbps = bytes * 8e3 / (now - start);
        activity.runOnUiThread(() -> {
            view.setText(activity.twoDigitFormat.format(mbps) + " Mbps");
            // The needle turns from the last angle to the new one over 100 ms, matching STEP, and
            // setFillAfter keeps it at the new angle once the animation ends.
            SpeedNetActivity.previousGaugeAngle = SpeedNetActivity.gaugeAngle;
            SpeedNetActivity.gaugeAngle = SpeedNetActivity.speedToGaugeAngle(mbps);
            RotateAnimation turn = new RotateAnimation(SpeedNetActivity.previousGaugeAngle, SpeedNetActivity.gaugeAngle,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(100);
            turn.setFillAfter(true);
            activity.speedImage.startAnimation(turn);
        });
        // Returning now makes the next update wait another STEP from this one.
        return now;
    }

    /** Shows the result dialog of the last test with its Share button, or a message when there is none. */
    public static void showResult(SpeedNetActivity activity) {
        // lastResult is static, so a result stays available to later SpeedNetActivity instances in
        // the same process; before any test finishes there is nothing to show.
        if (lastResult == null) {
            Toast.makeText(activity, "No test result yet", Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_result, null);
        ((TextView) layout.findViewById(R.id.resultText)).setText(lastResult);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).show();
        layout.findViewById(R.id.shareButton).setOnClickListener(new ShareScreenshotListener(activity, layout, dialog));
    }
}
