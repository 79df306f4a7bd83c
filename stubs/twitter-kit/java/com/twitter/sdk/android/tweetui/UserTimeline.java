// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.tweetui;

public class UserTimeline extends BaseTimeline {
    UserTimeline(String path) {
        super(path);
    }

    public static class Builder {
        private String screenName;
        private int maxItemsPerRequest = 30;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder maxItemsPerRequest(int maxItemsPerRequest) {
            this.maxItemsPerRequest = maxItemsPerRequest;
            return this;
        }

        public UserTimeline build() {
            // With one request only, maxItemsPerRequest caps the whole timeline; Twitter Kit
            // fetches further pages on demand.
            return new UserTimeline("statuses/user_timeline.json?screen_name=" + encode(screenName) + "&count=" + maxItemsPerRequest);
        }
    }
}
