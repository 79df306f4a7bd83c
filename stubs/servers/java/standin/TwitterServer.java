// Stand-in Twitter API server (the real one can't be had here): answers the four timeline
// requests of the Twitter Kit stand-in on loopback with the tweets of stubs/servers/twitter.json
// that match the request's parameters. Started in-process by the tests and by the start command.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TwitterServer {
    /** Starts the server once for this process. */
    public static synchronized void start(int port) throws Exception {
        if (System.getProperty("standin.twitter") != null) {
            return;
        }
        JSONArray tweets = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/twitter.json")), StandardCharsets.UTF_8)).getJSONArray("tweets");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // No request is checked for the OAuth credentials that the Twitter API requires.
        server.createContext("/", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JSONArray out;
            try {
                out = answer(exchange.getRequestURI().getPath(), q, tweets);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            // An unknown path gets 404 with the body null, not the JSON error object the Twitter
            // API sends.
            int status = out == null ? 404 : 200;
            byte[] body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.setProperty("standin.twitter", String.valueOf(port));
    }

    /** The tweets that match the request, or null for an unknown request. */
    private static JSONArray answer(String path, Map<String, String> q, JSONArray tweets) throws JSONException {
        JSONArray out = new JSONArray();
        // A missing count allows up to 200 tweets on every path, while the Twitter API defaults to
        // fewer, such as 20 for user timelines and 15 for search.
        for (int i = 0; i < tweets.length() && out.length() < Integer.parseInt(q.getOrDefault("count", "200")); i++) {
            JSONObject t = tweets.getJSONObject(i);
            boolean match;
            if (path.equals("/statuses/user_timeline.json")) {
                match = t.getString("user").equals(q.get("screen_name"));
            } else if (path.equals("/search/tweets.json")) {
                match = t.getString("text").toLowerCase().contains(q.getOrDefault("q", "").toLowerCase());
            } else if (path.equals("/collections/entries.json")) {
                match = ForumServer.contains(t.getJSONArray("collections"), q.get("id"));
            } else if (path.equals("/lists/statuses.json")) {
                match = ForumServer.contains(t.getJSONArray("lists"), q.get("owner_screen_name") + "/" + q.get("slug"));
            } else {
                return null;
            }
            if (match) {
                out.put(new JSONObject().put("id", t.getLong("id")).put("text", t.getString("text"))
                        .put("user", new JSONObject().put("screen_name", t.getString("user"))));
            }
        }
        return out;
    }
}
