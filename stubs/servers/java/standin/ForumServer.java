// Stand-in forum server (the real one can't be had here): answers ForumManager's XML-RPC calls
// on loopback from stubs/servers/forum.json, checks passwords and keeps sessions. Started
// in-process by the tests and by the start command.
package standin;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.webserver.WebServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers XML-RPC calls on the loopback address from a JSON data file that is read once per
 * process; a system property records that the server is running, so later start calls return
 * early. Each call goes through one synchronized handler that switches on the method name. Config,
 * login, logout, boards and topics need no session. Every other method takes the session key as
 * its first parameter, looks it up in the in-memory map that login fills, and replies with a
 * failure result if the key is absent. New conversations are added only to the data held in
 * memory.
 */
public class ForumServer {
    private static final Map<String, String> sessions = new HashMap<>();
    private static JSONObject data;

    /** Starts the server once for this process. */
    public static synchronized void start(int port) throws Exception {
        if (System.getProperty("standin.forum") != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/forum.json")), StandardCharsets.UTF_8));
        WebServer server = new WebServer(port, InetAddress.getLoopbackAddress());
        server.getXmlRpcServer().setHandlerMapping(method -> request -> {
            Object[] params = new Object[request.getParameterCount()];
            for (int i = 0; i < params.length; i++) {
                params[i] = request.getParameter(i);
            }
            try {
                return handle(method, params);
            } catch (Exception e) {
                throw new XmlRpcException(e.toString(), e);
            }
        });
        server.start();
        System.setProperty("standin.forum", String.valueOf(port));
    }

    private static synchronized Object handle(String method, Object[] p) throws Exception {
        switch (method) {
            case "forum.config":
                Map<String, Object> config = new HashMap<>();
                for (Iterator<String> flags = data.getJSONObject("config").keys(); flags.hasNext(); ) {
                    String flag = flags.next();
                    config.put(flag, data.getJSONObject("config").getBoolean(flag));
                }
                return config;
            case "forum.login":
                JSONObject user = user("name", (String) p[0]);
                if (user == null || !user.getString("password").equals(p[1])) {
                    return result(false, "Wrong user name or password");
                }
                String key = UUID.randomUUID().toString();
                sessions.put(key, user.getString("id"));
                Map<String, Object> login = result(true, "");
                login.put("session", key);
                return login;
            case "forum.logout":
                return result(sessions.remove((String) p[0]) != null, "");
            case "forum.boards":
                return list(data.getJSONArray("boards"), "name");
            case "forum.topics":
                // LATEST: the data file lists topics newest first.
                return list(data.getJSONArray("topics"), "title");
        }
        String userId = sessions.get((String) p[0]);
        if (userId == null) {
            return result(false, "Please sign in first");
        }
        JSONObject me = user("id", userId);
        JSONArray conversations = data.getJSONArray("conversations");
        switch (method) {
            case "forum.user":
                Map<String, Object> found = userStruct(me);
                found.putAll(result(true, ""));
                found.put("user_id", userId);
                return found;
            case "forum.conversations":
                List<Object> page = new ArrayList<>();
                for (int i = conversations.length() - 1; i >= 0; i--) {
                    JSONArray c = conversations.getJSONArray(i);
                    if (contains(c.getJSONArray(3), userId)) {
                        page.add(conversation(c));
                    }
                }
                Map<String, Object> reply = result(true, "");
                int start = (Integer) p[1];
                reply.put("list", page.subList(Math.min(start, page.size()), Math.min((Integer) p[2] + 1, page.size())).toArray());
                return reply;
            case "forum.newConversation":
                JSONObject to = user("name", (String) p[1]);
                if (to == null) {
                    return result(false, "No user named " + p[1]);
                }
                conversations.put(new JSONArray().put("c" + (conversations.length() + 1)).put(p[2]).put(userId)
                        .put(new JSONArray().put(userId).put(to.getString("id"))).put(Instant.now().toString()));
                return result(true, "");
        }
        throw new XmlRpcException("No method " + method);
    }

    static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i).toString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject user(String field, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(field).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, Object> userStruct(JSONObject user) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("username", user.getString("name").getBytes(StandardCharsets.UTF_8));
        map.put("icon_url", user.optString("icon"));
        return map;
    }

    /** A conversation row of the data file: id, title, author id, participant ids, time. */
    private static Map<String, Object> conversation(JSONArray c) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("id", c.getString(0));
        map.put("title", c.getString(1));
        map.put("author", c.getString(2));
        map.put("time", Date.from(Instant.parse(c.getString(4))));
        Map<String, Object> users = new HashMap<>();
        for (int i = 0; i < c.getJSONArray(3).length(); i++) {
            users.put(c.getJSONArray(3).getString(i), userStruct(user("id", c.getJSONArray(3).getString(i))));
        }
        map.put("users", users);
        return map;
    }

    private static Object[] list(JSONArray names, String field) throws JSONException {
        Object[] list = new Object[names.length()];
        for (int i = 0; i < list.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", String.valueOf(i + 1));
            item.put(field, names.getString(i));
            list[i] = item;
        }
        return list;
    }

    private static Map<String, Object> result(boolean success, String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", success);
        map.put("result_text", text);
        return map;
    }
}
