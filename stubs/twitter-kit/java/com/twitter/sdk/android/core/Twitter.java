// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.core;

public class Twitter {
    /** The configuration that the timelines run with. */
    public static TwitterConfig config;

    /**
     * Only the config is stored, while Twitter Kit builds its shared instance here.
     */
    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
