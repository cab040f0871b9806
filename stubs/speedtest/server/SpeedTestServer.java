// Stand-in for the speed-test servers: an HTTP server on 127.0.0.1 with the host list, a download
// stream and an upload sink (JDK only, so it also runs as a single source file).
package speedtest.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

public class SpeedTestServer {

    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    /**
     * GET /hosts: this server under a few names, one "base URL TAB name TAB location" a line;
     * GET /download?size=N: N random bytes; POST /upload: reads every byte and answers the count.
     */
    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + port;
        String hosts = base + "\tlocal-1\tBerlin\n" + base + "\tlocal-2\tParis\n" + base + "\tlocal-3\tTokyo\n";
        server.createContext("/hosts", ex -> reply(ex, hosts));
        server.createContext("/privacy", ex -> reply(ex, "This stand-in server keeps no data."));
        server.createContext("/download", ex -> {
            long left = Long.parseLong(ex.getRequestURI().getQuery().replaceAll("\\D", ""));
            byte[] buf = new byte[64 << 10];
            new Random().nextBytes(buf);
            ex.sendResponseHeaders(200, left);
            try (OutputStream out = ex.getResponseBody()) {
                for (; left > 0; left -= buf.length) {
                    out.write(buf, 0, (int) Math.min(left, buf.length));
                }
            }
        });
        server.createContext("/upload", ex -> {
            long n = 0;
            byte[] buf = new byte[64 << 10];
            try (InputStream in = ex.getRequestBody()) {
                for (int r; (r = in.read(buf)) > 0; ) {
                    n += r;
                }
            }
            reply(ex, Long.toString(n));
        });
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
    }

    static void reply(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes();
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
