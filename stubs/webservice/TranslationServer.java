/*
 * Stand-in for the translation web services the app reaches (Google's translate endpoint,
 * Microsoft Translator's Translate, dictionary.ashx and Speak), which can't be had here. It runs
 * on 127.0.0.1 and points the JVM's http.proxyHost / http.proxyPort at itself, so the app's URLs
 * stay as they are. It translates nothing: each answer is the request's text marked with the
 * target language, in the layout the app reads.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer implements HttpHandler {

    private static TranslationServer running;

    private final HttpServer server;

    private volatile String lastQuery;

    private TranslationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts the stand-in, or returns the one already running.
     */
    public static synchronized TranslationServer start() throws IOException {
        if (running == null) {
            running = new TranslationServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
        }
        return running;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The decoded query string of the last request.
     */
    public String getLastQuery() {
        return lastQuery;
    }

    public void stop() {
        synchronized (TranslationServer.class) {
            running = null;
        }
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        lastQuery = uri.getQuery();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        String text = query.get("text");
        byte[] body;
        if (path.endsWith("/translate_a/t")) {
            body = ("{\"sentences\":[{\"trans\":" + JSONObject.quote(mark(query.get("tl"), text))
                    + ",\"orig\":" + JSONObject.quote(text) + ",\"translit\":\"\"}]}").getBytes("UTF-8");
        } else if (path.endsWith("/Ajax.svc/Translate")) {
            body = ("\"" + mark(query.get("to"), text) + "\"").getBytes("UTF-8");
        } else if (path.endsWith("/dictionary.ashx")) {
            String encoded = URLEncoder.encode(mark(query.get("to"), text), "UTF-8").replace("+", "%20");
            body = ("onDictComplete(decodeURIComponent(\"" + encoded + "\"));").getBytes("UTF-8");
        } else if (path.endsWith("/Speak")) {
            // Silent 8-bit audio behind a 126-byte header, longer for a longer text.
            body = new byte[126 + 80 * text.length()];
            Arrays.fill(body, 126, body.length, (byte) 0x80);
        } else {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String mark(String lang, String text) {
        return "[" + lang + "] " + text;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
