// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public Context context;
    public DefaultLogger logger;
    public TwitterAuthConfig authConfig;
    public boolean debug;

    public static class Builder {
        private final TwitterConfig config = new TwitterConfig();

        public Builder(Context context) {
            config.context = context.getApplicationContext();
        }

        public Builder logger(DefaultLogger logger) {
            config.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * The same object is returned on every call, so a later setter call changes configs
         * already built; Twitter Kit builds a new config each time.
         */
        public TwitterConfig build() {
            return config;
        }
    }
}
