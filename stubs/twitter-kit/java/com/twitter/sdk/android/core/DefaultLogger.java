// Stand-in for Twitter Kit (not served by a registry): the members this app calls.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    /** The lowest android.util.Log level that is logged. */
    public final int logLevel;

    /**
     * Only the level is kept and nothing is logged, unlike Twitter Kit's logger, which writes to
     * android.util.Log.
     */
    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
