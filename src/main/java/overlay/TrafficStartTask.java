package overlay;

import android.net.TrafficStats;

import com.norbefen.wifimeter.FloatingWindow;

/**
 * Posted first when the overlay starts: takes the starting counters on the main looper, so the
 * first reading covers traffic from then on. It writes no row, so unsupported stats (-1) leave
 * the layout text.
 */
public final class TrafficStartTask implements Runnable {
    public final FloatingWindow service;

    public TrafficStartTask(FloatingWindow service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.rxBaseline = TrafficStats.getTotalRxBytes();
        service.txBaseline = TrafficStats.getTotalTxBytes();
    }
}
