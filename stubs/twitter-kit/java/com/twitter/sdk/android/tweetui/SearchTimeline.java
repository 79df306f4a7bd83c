// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.tweetui;

public class SearchTimeline extends BaseTimeline {
    SearchTimeline(String path) {
        super(path);
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /**
         * A missing query is sent as the text null; Twitter Kit's build throws instead.
         */
        public SearchTimeline build() {
            return new SearchTimeline("search/tweets.json?q=" + encode(query));
        }
    }
}
