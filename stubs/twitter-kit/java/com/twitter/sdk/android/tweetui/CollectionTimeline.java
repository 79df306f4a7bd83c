// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.tweetui;

public class CollectionTimeline extends BaseTimeline {
    CollectionTimeline(String path) {
        super(path);
    }

    public static class Builder {
        private Long id;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        /**
         * A missing id is sent as the text null; Twitter Kit's build throws instead.
         */
        public CollectionTimeline build() {
            return new CollectionTimeline("collections/entries.json?id=" + encode(id));
        }
    }
}
