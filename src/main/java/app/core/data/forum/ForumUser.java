package app.core.data.forum;

public class ForumUser {
    public String userId;
    public String userName;
    public String avatarUrl;
}
