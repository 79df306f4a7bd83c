/*
 * Reads and writes the forum user name and password in one private SharedPreferences file. Each
 * key ends in the session's moduleId, so two forum modules keep separate credentials.
 */
package com.appyet.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.data.forum.ForumSession;

/** The app's stored settings; forum credentials are kept per forum module. */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getForumUserName(ForumSession forum) {
        // Returns null when nothing is stored for this module; for module 1 the key is
        // ForumUserName_1.
        return prefs.getString("ForumUserName_" + forum.moduleId, null);
    }

    public void setForumUserName(ForumSession forum, String userName) {
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        prefs.edit().putString("ForumUserName_" + forum.moduleId, userName).apply();
    }

    public String getForumPassword(ForumSession forum) {
        return prefs.getString("ForumPassword_" + forum.moduleId, null);
    }

    public void setForumPassword(ForumSession forum, String password) {
        prefs.edit().putString("ForumPassword_" + forum.moduleId, password).apply();
    }
}
