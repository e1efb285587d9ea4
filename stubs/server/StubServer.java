/*
 * Stand-in for the app's own servers (api-service.example, api.example, asr.ai-assist.example, browser-portal.example,
 * cdn-service.example, config-server.example), the news content service of the content CDN SDK
 * (cdn-service.example/cdnsdk), the outside suggestion service (m.baidu.com) and the Aliyun OSS bucket of the
 * feedback screenshots, which can't be reached here.
 * One local HTTPS tunnelling proxy (okhttp's MockWebServer): start() points the JVM's https.proxyHost/Port
 * at it, so the app keeps naming its hosts; each request goes by host and path to the route a service file
 * of this folder registered (SearchService, HomeService, UpdateService, FeedbackService, ReportService,
 * ConfigService, NewsService, GameService, OssService, AsrService, WeatherService). The answers are computed from the request and the small data files in data/.
 * The last request of each host and path is kept, so a test can read what the app sent (lastCall).
 * Its key is made by keytool in the build (build/android.sh) and is the test JVM's trust store (surefire's
 * argLine).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public final class StubServer {

    /** Answers one request of a route. */
    public interface Route {
        MockResponse answer(Call call) throws Exception;
    }

    /** A request as the routes read it: host, path, query and form parameters, body. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** The body's bytes, as sent (a file upload's bytes stay whole). */
        public final byte[] bytes;
        /** The files of a multipart form body by part name, their bytes as sent (empty for another body). */
        public final Map<String, byte[]> files;

        Call(RecordedRequest r) {
            method = r.getMethod();
            String h = r.getHeader("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            String target = r.getPath() == null ? "/" : r.getPath();
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            query = params(q < 0 ? "" : target.substring(q + 1));
            bytes = r.getBody().readByteArray();
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = r.getHeader("Content-Type");
            String boundary = type != null && type.contains("multipart/form-data") ? type.replaceFirst(".*boundary=", "") : null;
            files = boundary == null ? Collections.emptyMap() : parts(bytes, boundary, true);
            form = type != null && type.contains("x-www-form-urlencoded") ? params(body)
                    : boundary == null ? Collections.emptyMap() : fields(bytes, boundary);
        }

        /** A parameter of the query or the form body (urlencoded, or a multipart form's text fields), or "" when it isn't there. */
        public String param(String name) {
            String v = query.containsKey(name) ? query.get(name) : form.get(name);
            return v == null ? "" : v;
        }

        /** The body as a JSON object (empty when it isn't JSON). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Call> LAST = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static MockWebServer sServer;

    static {
        SearchService.register();
        ConfigService.register();
        ReportService.register();
        UpdateService.register();
        HomeService.register();
        FeedbackService.register();
        NewsService.register();
        GameService.register();
        OssService.register();
        AsrService.register();
        WeatherService.register();
    }

    private StubServer() {
    }

    /** Routes requests to this host and path (no query) to the route; the path "/*" takes the host's other paths. */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + path, route);
    }

    /** The last request to this host and path (no query; for a "/*" route, the last it took), or null when none came. */
    public static Call lastCall(String host, String path) {
        return LAST.get(host + path);
    }

    /** Starts the stand-in (once per JVM) and points the JVM's HTTPS proxy at it. */
    public static synchronized void start() throws Exception {
        if (sServer != null) return;
        MockWebServer server = new MockWebServer();
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.useHttps(sslContext().getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                // each connection begins with the client's CONNECT, after which TLS starts
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start(0);
        sServer = server;
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // Android's default HostnameVerifier checks the certificate's names (the JDK's refuses every name): the OSS
        // SDK asks it
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        System.out.println("stand-in server: HTTPS proxy at " + server.getHostName() + ":" + server.getPort());
    }

    /** Stops it and lets the JVM go direct again. */
    public static synchronized void stop() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        LAST.clear();
        if (sServer != null) {
            sServer.shutdown();
            sServer = null;
        }
    }

    static MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        Call call = new Call(request);
        LAST.put(call.host + call.path, call);
        Route route = ROUTES.get(call.host + call.path);
        if (route == null && (route = ROUTES.get(call.host + "/*")) != null) LAST.put(call.host + "/*", call);
        System.out.println("stand-in server: " + call.method + " " + call.host + call.path + (route == null ? " -> 404" : ""));
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return route.answer(call);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The key made by the build: the same PKCS12 file the test JVM trusts. */
    public static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static Map<String, String> params(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception | Error e) {
                out.put(pair, "");
            }
        }
        return out;
    }

    /** The text fields of a multipart form body (its files are left out). */
    static Map<String, String> fields(byte[] body, String boundary) {
        Map<String, String> out = new LinkedHashMap<>();
        parts(body, boundary, false).forEach((name, value) -> out.put(name, new String(value, StandardCharsets.UTF_8)));
        return out;
    }

    /** The parts of a multipart form body by name, their bytes as sent: its files (given a filename) or its other parts. */
    static Map<String, byte[]> parts(byte[] body, String boundary, boolean files) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        // one char a byte, so a file's bytes come back whole
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find() && part.substring(0, end).contains("filename=") == files) {
                out.put(name.group(1), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return out;
    }

    /** A data file of this folder (data/NAME), read anew for each request. */
    static JsonObject data(String name) throws Exception {
        File dir = new File(System.getProperty("stubs.server.data", "stubs/server/data"));
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static MockResponse json(Object answer) {
        String body = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
    }
}
