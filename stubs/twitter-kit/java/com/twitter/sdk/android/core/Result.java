// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    /**
     * Only the data is carried; Twitter Kit's Result also holds the HTTP response.
     */
    public Result(T data) {
        this.data = data;
    }
}
