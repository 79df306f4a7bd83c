package app.core.data.forum;

import java.util.Map;

/**
 * One forum module's state: the config read from the server, the signed-in user and the
 * server's session key.
 */
public class ForumSession {
    public final long moduleId;
    public Map<String, Object> config;
    public ForumUser user;
    public String sessionKey;

    public ForumSession(long moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isSignedIn() {
        return user != null;
    }

    public boolean isGuestSearchEnabled() {
        return isEnabled("guest_search");
    }

    public boolean isSignUpEnabled() {
        return isEnabled("sign_up");
    }

    public boolean isMessageEnabled() {
        return isEnabled("messages");
    }

    public boolean isConversationEnabled() {
        return isEnabled("conversations");
    }

    public boolean isPeopleEnabled() {
        return isEnabled("people");
    }

    public boolean isStatisticsEnabled() {
        return isEnabled("statistics");
    }

    private boolean isEnabled(String flag) {
        return config != null && Boolean.TRUE.equals(config.get(flag));
    }
}
