// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
// It loads its timeline itself when built, and again on refresh, and shows each tweet's author
// and text in the given style.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final BaseTimeline timeline;
    private final int styleRes;
    /** Told of actions on a tweet; the stand-in's rows offer none. */
    public final Callback<Tweet> actionCallback;
    private List<Tweet> tweets = new ArrayList<>();

    TweetTimelineListAdapter(Builder builder) {
        context = builder.context;
        timeline = builder.timeline;
        styleRes = builder.styleRes;
        actionCallback = builder.actionCallback;
        refresh(null);
    }

    public void refresh(final Callback<TimelineResult<Tweet>> callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return timeline.load();
                } catch (IOException e) {
                    return new TwitterException(e.getMessage());
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof TwitterException) {
                    if (callback != null) {
                        callback.failure((TwitterException) result);
                    }
                    return;
                }
                tweets = (List<Tweet>) result;
                notifyDataSetChanged();
                if (callback != null) {
                    callback.success(new Result<>(new TimelineResult<>(tweets)));
                }
            }
        }.execute();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Twitter Kit renders full tweet views with avatar and actions; here convertView is reused
        // only when it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context, null, 0, styleRes);
        Tweet tweet = getItem(position);
        view.setText("@" + tweet.user + "\n" + tweet.text);
        return view;
    }

    public static class Builder {
        private final Context context;
        private BaseTimeline timeline;
        private int styleRes;
        private Callback<Tweet> actionCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(BaseTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(this);
        }
    }
}
