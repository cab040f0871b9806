package speed;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * The latest download, upload and total speeds as display texts, in bits or bytes per second.
 */
public final class SpeedState {

    public final Context context;
    public long downloadSpeed;
    public long uploadSpeed;
    /** True shows bits per second, false bytes per second. */
    public boolean bpsUnit;

    public final SpeedValue total = new SpeedValue();
    public final SpeedValue download = new SpeedValue();
    public final SpeedValue upload = new SpeedValue();

    public SpeedState(Context context) {
        this.context = context;
    }

    public final class SpeedValue {
        public String value = "0";
        public String unit = "B/s";

        /**
         * Scales a speed to K, M or G: bits by 1000 (500,000 B/s gives "4" Mbps), bytes by 1024
         * (500,000 B/s gives "488.3" KB/s).
         */
        public void update(long bytesPerSecond) {
            String[] units = bpsUnit ? new String[]{"bps", "Kbps", "Mbps", "Gbps"} : new String[]{"B/s", "KB/s", "MB/s", "GB/s"};
            double step = bpsUnit ? 1000 : 1024;
            double speed = bpsUnit ? bytesPerSecond * 8.0 : bytesPerSecond;
            int i = 0;
            while (speed >= step && i < units.length - 1) {
                speed /= step;
                i++;
            }
            value = new DecimalFormat("#.#").format(speed);
            unit = units[i];
        }
    }
}
