package app.core.data.forum;

import java.util.Date;
import java.util.Map;

public class ForumConversation {
    public String id;
    public String title;
    /** The id of the participant who started the conversation. */
    public String author;
    public Date time;
    /** Participant id to a map with "username" (bytes) and "icon_url". */
    public Map<String, Object> users;
}
