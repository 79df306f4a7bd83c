// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;
    /** The author's screen name. */
    public final String user;

    /**
     * user is a plain string here, while Twitter Kit's Tweet holds a User object that carries the
     * screen name.
     */
    public Tweet(long id, String text, String user) {
        this.id = id;
        this.text = text;
        this.user = user;
    }
}
