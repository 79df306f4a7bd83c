/*
 * Starts out shown; each callback only sets the flag, so a repeated report changes nothing.
 */
package com.appyet.manager;

/** Keeps whether the main toolbar is shown, as the screens that move it report. */
public class ToolbarObserver {
    public boolean toolbarShown = true;

    public void onToolbarHidden() {
        toolbarShown = false;
    }

    public void onToolbarShown() {
        toolbarShown = true;
    }
}
