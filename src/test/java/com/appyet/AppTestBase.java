/*
 * The tests here extend this base. Before each test it starts ForumServer and TwitterServer, then
 * routes AsyncTask work into a paused executor, so no background work runs until settle() is
 * called. The helpers start MainActivity, switch module and forum tab, store credentials, drive
 * the Sign in screen, and find or tap shown texts. Each helper settles after acting, so the
 * assertions that follow see finished loads.
 */
package com.appyet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.advanced.mathematics.R;
import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.context.ApplicationContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.main.fragment.ForumHostFragment;
import standin.ForumServer;
import standin.TwitterServer;

/** Starts the stand-in servers and the app the way a user does; shared by the tests and AppStart. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Module ids used throughout the tests; the credential and session helpers always act on
     * FORUM.
     */
    public static final long FORUM = 1;
    public static final long TWITTER = 2;
    public ApplicationContext app;
    /**
     * One executor per test instance; AsyncTask work waits here until runAll is called.
     */
    public PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startStandIns() throws Exception {
        // The cast shows the Robolectric application is ApplicationContext, and onCreate has
        // already run, so its managers exist.
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // The forum server listens on the port taken from the forum module's metadata URL, so the
        // app and the server agree without any extra setting.
        ForumServer.start(URI.create(app.metadataManager.getForumUrl(app.moduleManager.getModule(FORUM).getGuid())).getPort());
        // The port defaults to 8182 when twitter.api is unset.
        TwitterServer.start(URI.create(System.getProperty("twitter.api", "http://localhost:8182/")).getPort());
        // Must run before any activity starts, so that background loads queue in executor instead
        // of running on their own.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs background tasks and main-thread messages until none is left. */
    public void settle() {
        // Idling the main looper can queue new background tasks, and running those tasks can post
        // results back, so the loop repeats until a round runs no task. The final idle then
        // delivers the last results.
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(getMainLooper()).idle();
    }

    public void storeCredentials(String user, String password) {
        // Both values are stored under the FORUM session's moduleId.
        app.preferences.setForumUserName(app.forumManager.getSession(FORUM), user);
        app.preferences.setForumPassword(app.forumManager.getSession(FORUM), password);
    }

    /** MainActivity from its start, showing the module, on the forum tab given. */
    public MainActivity startMain(long module, int tab) {
        // setup() takes the activity through create, start, resume and visible; settling lets its
        // first loads finish before the module is switched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.reloadModule(false, false, module);
        settle();
        // Only the forum module has tabs; the Twitter module's fragment sits directly in
        // content_frame.
        if (module == FORUM) {
            // TabLayout.getTabAt returns null for an index past the last tab, so a bad tab number
            // fails here with a NullPointerException.
            forumHost(activity).tabs.getTabAt(tab).select();
            settle();
        }
        return activity;
    }

    public ForumHostFragment forumHost(MainActivity activity) {
        // The cast fails when content_frame holds another module's fragment, for example after
        // startMain(TWITTER, 0).
        return (ForumHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public Fragment forumTab(MainActivity activity) {
        // The fragment of the selected forum tab, held by the host's child fragment manager.
        return forumHost(activity).getChildFragmentManager().findFragmentById(R.id.forum_host_frame);
    }

    /** Taps the Sign in row, signs in on the screen it starts and hands its result back. */
    public void signInThroughScreen(MainActivity main, String user, String password) {
        tap(main, "Sign in");
        // Robolectric only records a started activity and does not launch it, so the Sign in
        // screen is built by hand from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ForumSignInActivity screen = Robolectric.buildActivity(ForumSignInActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.user_name)).setText(user);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.sign_in).performClick();
        settle();
        // Only a finishing screen, which per the tests means a successful sign-in, hands back its
        // result; after a failure, main receives nothing.
        if (screen.isFinishing()) {
            // Delivers the screen's result code to main's onActivityResult, with no data intent.
            shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), null);
            settle();
        }
    }

    /** Clicks the shown view whose text is given, or its clickable parent. */
    public void tap(Activity activity, String text) {
        for (View view : shownTextViews(activity.getWindow().getDecorView())) {
            if (((TextView) view).getText().toString().equals(text)) {
                // Climbs to the nearest clickable ancestor, such as a list row around its label.
                // Only the first matching text, in tree order, is used.
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("No shown text " + text + " in " + shownTexts(activity));
    }

    public List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : shownTextViews(activity.getWindow().getDecorView())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Walks the tree depth-first, parent before children, so texts come back in layout order,
     * which ForumAccountTest's fixed offsets rely on. A view that is not shown hides its whole
     * subtree, and empty texts are left out.
     */
    private static List<View> shownTextViews(View view) {
        List<View> found = new ArrayList<>();
        if (!view.isShown()) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shownTextViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
