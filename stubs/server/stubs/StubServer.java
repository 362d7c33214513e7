// Stand-in for the app's own server (host app-server.example: the login pack, the statistics it
// records, the antennas) and for the operator's customer site, a sign-in service, in what the app
// fetches from it over HTTP outside its WebView (call details, PDF documents). Both answer on port
// 80 of this machine, from the files in stubs/server/data; stubs/hosts maps their host names here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The statistics that simpleLogFromApp.php received, in order. */
    public static final List<Map<String, String>> STATS = Collections.synchronizedList(new ArrayList<>());
    private static final File DATA = new File("stubs/server/data");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // The login pack and the antennas are sent only to an app whose version of them is older.
        server.createContext("/iosApp/getLoginPack.php", exchange ->
                newer(exchange, "loginpack.json", "loginPackVersion", "loginPackVersion"));
        server.createContext("/iosApp/getAntennas.php", exchange ->
                newer(exchange, "antennas.json", "antennasVer", "version"));
        server.createContext("/iosApp/simpleLogFromApp.php", exchange -> {
            STATS.add(query(exchange));
            answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", StubServer::operatorSite);
        server.start();
    }

    private static void newer(HttpExchange exchange, String file, String parameter, String versionKey) throws IOException {
        String data = new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8);
        Matcher version = Pattern.compile("\"" + versionKey + "\"\\s*:\\s*(\\d+)").matcher(data);
        String asked = query(exchange).get(parameter);
        boolean older = version.find() && (asked == null || Integer.parseInt(asked) < Integer.parseInt(version.group(1)));
        answer(exchange, 200, (older ? data : "{}").getBytes(StandardCharsets.UTF_8));
    }

    /** A POST asks for call details, its body a JSON string "type=KIND"; a GET fetches a PDF. */
    private static void operatorSite(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace("\"", "");
            File detail = new File(DATA, "details/" + body.substring(body.indexOf('=') + 1) + ".json");
            if (!body.startsWith("type=") || !detail.isFile()) {
                answer(exchange, 404, new byte[0]);
            } else {
                answer(exchange, 200, Files.readAllBytes(detail.toPath()));
            }
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            answer(exchange, 200, Files.readAllBytes(new File(DATA, "document.pdf").toPath()));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return parameters;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return parameters;
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
