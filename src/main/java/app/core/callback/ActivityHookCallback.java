package app.core.callback;

import androidx.fragment.app.Fragment;

import com.appyet.activity.MainActivity;

/** Binds MainActivity to the fragment that registered itself as the current hook. */
public class ActivityHookCallback {
    public final MainActivity activity;
    public final Fragment fragment;

    public ActivityHookCallback(MainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
