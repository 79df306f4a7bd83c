package app.main.model.forum;

/** Which topics ForumTopicFragment lists. */
public enum DisplayMode {
    LATEST
}
