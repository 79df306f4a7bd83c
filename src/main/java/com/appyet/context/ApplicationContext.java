/*
 * Builds the app-wide managers once, when the process starts, and exposes them as public fields
 * for screens and tests. Fresco is set up first and the metadata file is read next. The module and
 * theme managers are then built from the parsed module list and theme, so MetadataManager must
 * exist before either of them.
 */
package com.appyet.context;

import android.app.Application;
import android.content.Intent;

import com.appyet.manager.ModuleManager;
import com.appyet.manager.Preferences;
import com.appyet.manager.ThemeManager;
import com.appyet.manager.ToolbarObserver;
import com.appyet.metadata.MetadataManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.core.api.forum.ForumManager;
import app.core.data.forum.ForumState;

public class ApplicationContext extends Application {
    public ForumManager forumManager;
    public ThemeManager themeManager;
    public Preferences preferences;
    public ForumState forumState;
    public ModuleManager moduleManager;
    public MetadataManager metadataManager;
    public ToolbarObserver toolbarObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        metadataManager = new MetadataManager(this);
        moduleManager = new ModuleManager(metadataManager.modules);
        themeManager = new ThemeManager(metadataManager.theme);
        preferences = new Preferences(this);
        forumState = new ForumState();
        forumManager = new ForumManager(this);
        toolbarObserver = new ToolbarObserver();
    }

    /** The fragments start screens from the application, which needs a new task for them. */
    @Override
    public void startActivity(Intent intent) {
        // Android refuses to start an activity from a non-activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added to every intent that passes through here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
