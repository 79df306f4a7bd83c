package app.core.data.forum;

/** What the forum screens share while the app runs. */
public class ForumState {
    public ForumConversation selectedConversation;
}
