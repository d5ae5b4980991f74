/*
 * Stand-in for the web services the app calls (railway APIs, the scraped railway pages, the promoted-apps
 * service). It answers every host name of stubs/hosts on ports 80 and 443 (a certificate made by keytool at
 * build time), routes by the Host header and the path, and computes each answer from stubs/server/data.
 * Tests start it once per JVM; `main` runs it by hand.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Map<String, Map<String, Service>> ROUTES = new HashMap<>();

    /** One service of a host: reads the request and sends its answer. */
    interface Service {
        void serve(HttpExchange ex) throws Exception;
    }

    private StubServer() {
    }

    /** Serves requests for host whose path starts with pathPrefix; the longest prefix wins. */
    static void route(String host, String pathPrefix, Service service) {
        ROUTES.computeIfAbsent(host, h -> new HashMap<>()).put(pathPrefix, service);
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        PromoApps.register();
        PnrService.register();
        LiveStation.register();
        AppTokens.register();
        RunningStatus.register();
        TrainSchedule.register();
        TrainsByName.register();
        ExceptionalTrains.register();
        FindTrains.register();
        SeatAvailability.register();
        Fares.register();

        HttpHandler dispatch = StubServer::dispatch;
        // Unlike the real hosts, this listens only on the loopback address, so only clients on the
        // same machine can reach it.
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        http.createContext("/", dispatch);
        http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        http.start();

        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stub-server.jks")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", dispatch);
        https.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        https.start();
        System.setProperty("stubserver.started", "true");
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Service best = null;
            int bestLength = -1;
            for (Map.Entry<String, Service> e : ROUTES.getOrDefault(host, new HashMap<>()).entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
            if (best == null) {
                notFound(ex);
            } else {
                best.serve(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The answer to a path that nothing serves. */
    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/html", "<html><body>Not Found</body></html>");
    }

    static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return decode(body.toString("UTF-8"));
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return values;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on ports 80 and 443");
        Thread.currentThread().join();
    }
}
