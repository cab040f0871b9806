package speedtest;

import android.content.Context;

import com.norbefen.wifimeter.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the list of test hosts from the address in R.string.host_list_url: one host a line,
 * "base URL, name, location" separated by tabs. Readers join the thread before reading hosts.
 */
public class SpeedTestTask extends Thread {

    public final String url;
    public final List<String[]> hosts = new ArrayList<>();

    public SpeedTestTask(Context context) {
        url = context.getString(R.string.host_list_url);
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] host = line.split("\t");
                if (host.length == 3) {
                    hosts.add(host);
                }
            }
        } catch (IOException e) {
            // No list: the test reports that no host is left.
        }
    }
}
