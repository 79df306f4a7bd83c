// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
// A timeline fetches its tweets as JSON over HTTP from the API base URL that the system property
// twitter.api gives (default: the stand-in server on this machine).
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public abstract class BaseTimeline {
    private final String path;

    BaseTimeline(String path) {
        this.path = path;
    }

    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One blocking fetch of the whole result with no paging, while Twitter Kit timelines load
     * pages through next and previous with callbacks.
     */
    public List<Tweet> load() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("twitter.api", "http://localhost:8182/") + path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONArray array = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            List<Tweet> tweets = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tweet = array.getJSONObject(i);
                tweets.add(new Tweet(tweet.getLong("id"), tweet.getString("text"), tweet.getJSONObject("user").getString("screen_name")));
            }
            return tweets;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
