// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.tweetui;

public class TwitterListTimeline extends BaseTimeline {
    TwitterListTimeline(String path) {
        super(path);
    }

    public static class Builder {
        private String slug;
        private String ownerScreenName;

        public Builder slugWithOwnerScreenName(String slug, String ownerScreenName) {
            this.slug = slug;
            this.ownerScreenName = ownerScreenName;
            return this;
        }

        /**
         * Missing values are sent as the text null; Twitter Kit's build throws unless a list id or
         * a slug with an owner is given.
         */
        public TwitterListTimeline build() {
            return new TwitterListTimeline("lists/statuses.json?slug=" + encode(slug) + "&owner_screen_name=" + encode(ownerScreenName));
        }
    }
}
