package app.core.api.forum;

import android.text.TextUtils;

import com.appyet.context.ApplicationContext;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.core.data.forum.ConversationPage;
import app.core.data.forum.ForumConversation;
import app.core.data.forum.ForumSession;
import app.core.data.forum.ForumUser;
import app.core.util.ErrorLogger;
import app.main.model.forum.DisplayMode;

/**
 * Talks XML-RPC to the forum endpoint that the module's metadata names. Holds the session of the
 * forum module in use; its session key lasts from sign-in to clearSession.
 */
public class ForumManager {
    private final ApplicationContext appContext;
    private ForumSession session;
    private XmlRpcClient client;
    /** The server's text for the last sign-in or new conversation. */
    public String lastMessage;

    public ForumManager(ApplicationContext appContext) {
        this.appContext = appContext;
    }

    public synchronized ForumSession getSession(long moduleId) {
        if (session == null || session.moduleId != moduleId) {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            try {
                config.setServerURL(new URL(appContext.metadataManager.getForumUrl(appContext.moduleManager.getModule(moduleId).getGuid())));
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            config.setConnectionTimeout(10000);
            config.setReplyTimeout(10000);
            client = new XmlRpcClient();
            client.setConfig(config);
            session = new ForumSession(moduleId);
        }
        return session;
    }

    @SuppressWarnings("unchecked")
    private <T> T call(String method, Object... params) throws XmlRpcException {
        // A call that fails leaves no earlier server text behind.
        lastMessage = null;
        return (T) client.execute(method, params);
    }

    private String key() {
        return session.sessionKey == null ? "" : session.sessionKey;
    }

    private boolean succeeded(Map<String, Object> result) {
        lastMessage = (String) result.get("result_text");
        return Boolean.TRUE.equals(result.get("result"));
    }

    public void loadConfig(long moduleId) throws XmlRpcException {
        getSession(moduleId).config = call("forum.config");
    }

    public boolean hasSession() {
        return session != null && session.sessionKey != null;
    }

    public boolean signIn(String userName, String password) throws XmlRpcException {
        lastMessage = null;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return false;
        }
        Map<String, Object> result = call("forum.login", userName, password);
        if (!succeeded(result)) {
            return false;
        }
        session.sessionKey = (String) result.get("session");
        return true;
    }

    /** Loads the signed-in user, or none when there is no session or the server ended it. */
    public void loadUser(long moduleId) throws XmlRpcException {
        ForumSession s = getSession(moduleId);
        s.user = null;
        if (s.sessionKey == null) {
            return;
        }
        Map<String, Object> result = call("forum.user", s.sessionKey);
        if (Boolean.TRUE.equals(result.get("result"))) {
            ForumUser user = new ForumUser();
            user.userId = (String) result.get("user_id");
            user.userName = new String((byte[]) result.get("username"), StandardCharsets.UTF_8);
            user.avatarUrl = (String) result.get("icon_url");
            s.user = user;
        }
    }

    public boolean signOut(long moduleId) {
        getSession(moduleId);
        try {
            return hasSession() && Boolean.TRUE.equals(((Map<?, ?>) call("forum.logout", key())).get("result"));
        } catch (XmlRpcException ex) {
            ErrorLogger.log(ex);
            return false;
        }
    }

    public void clearSession() {
        if (session != null) {
            session.sessionKey = null;
            session.user = null;
        }
    }

    @SuppressWarnings("unchecked")
    public ResultWrapper<ConversationPage> getConversations(long moduleId, int page, int pageSize) throws XmlRpcException {
        getSession(moduleId);
        int start = page * pageSize;
        Map<String, Object> reply = call("forum.conversations", key(), start, start + pageSize - 1);
        ResultWrapper<ConversationPage> result = new ResultWrapper<>();
        result.success = succeeded(reply);
        result.message = lastMessage;
        if (result.success) {
            result.data = new ConversationPage();
            for (Object item : (Object[]) reply.get("list")) {
                Map<String, Object> map = (Map<String, Object>) item;
                ForumConversation conversation = new ForumConversation();
                conversation.id = (String) map.get("id");
                conversation.title = (String) map.get("title");
                conversation.author = (String) map.get("author");
                conversation.time = (Date) map.get("time");
                conversation.users = (Map<String, Object>) map.get("users");
                result.data.conversations.add(conversation);
            }
        }
        return result;
    }

    public boolean newConversation(long moduleId, String recipient, String subject, String text) throws XmlRpcException {
        getSession(moduleId);
        return succeeded(call("forum.newConversation", key(), recipient, subject, text));
    }

    public List<String> getBoards(long moduleId) throws XmlRpcException {
        getSession(moduleId);
        return names(call("forum.boards"), "name");
    }

    public List<String> getTopics(long moduleId, DisplayMode mode) throws XmlRpcException {
        getSession(moduleId);
        return names(call("forum.topics", mode.name()), "title");
    }

    private static List<String> names(Object[] items, String field) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add((String) ((Map<?, ?>) item).get(field));
        }
        return names;
    }
}
