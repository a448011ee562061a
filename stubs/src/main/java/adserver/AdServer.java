// Stand-in for the ad-serving and event-log server, which can't be had here: answers the SDK's calls from its own zone data.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 for every host name the code calls (the JVM's hosts file maps them here).
 * GET /serving/ms.php?area_idx=zone answers the zone's entries from zones.json; a zone it does not
 * hold gets the "noads" answer. GET /media/name answers the file adserver/media/name (the ads' video
 * and images). Every request it receives is recorded, in order of arrival. The key store is the
 * JVM's trust store (javax.net.ssl.trustStore), which holds this server's certificate.
 */
public class AdServer {
    private static final Charset BODY_CHARSET = Charset.forName("EUC-KR");

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " https://" + host + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final JSONObject zones;
    private final HttpsServer server;
    private final List<Request> received = new ArrayList<>();

    private AdServer() throws Exception {
        try (InputStream in = AdServer.class.getResourceAsStream("zones.json")) {
            zones = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public static AdServer start() throws Exception {
        AdServer adServer = new AdServer();
        adServer.server.start();
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the requests received so far. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                path, query, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        synchronized (this) {
            received.add(request);
        }
        byte[] answer = new byte[0];
        if (path.equals("/serving/ms.php")) {
            answer = serve(parameter(query, "area_idx")).toString().getBytes(BODY_CHARSET);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=EUC-KR");
        }
        int status = 200;
        if (path.startsWith("/media/")) {
            // the ads' video and images, kept beside zones.json
            try (InputStream in = AdServer.class.getResourceAsStream(path.substring(1))) {
                status = in == null ? 404 : 200;
                answer = in == null ? answer : readAll(in);
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The zone's own fields (such as "type") with command "ok" and its entries under "ads", keyed by
     * position; an entry without "areaidx" gets the zone's id.
     */
    private JSONObject serve(String zoneId) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject zone = zoneId == null ? null : zones.optJSONObject(zoneId);
            answer.put("command", "ok");
            if (zone == null) {
                return answer.put("ads", "noads");
            }
            JSONObject ads = new JSONObject();
            for (Iterator<String> keys = zone.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equals("ads")) {
                    JSONArray entries = zone.getJSONArray(key);
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
                        if (!entry.has("areaidx")) {
                            entry.put("areaidx", zoneId);
                        }
                        ads.put(String.valueOf(i + 1), entry);
                    }
                    answer.put(key, ads);
                } else {
                    answer.put(key, zone.get(key));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("zones.json: zone " + zoneId, e);
        }
        return answer;
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
