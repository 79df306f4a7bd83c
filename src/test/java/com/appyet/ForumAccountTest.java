/*
 * Tests the forum account tab, tab 2. It covers which rows show when signed out and when signed
 * in, signing in through stored credentials or through the Sign in screen, and the screens each
 * row starts with ARG_MODULE_ID. It also covers the search box and the sign-out confirmation.
 */
package com.appyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumMessageActivity;
import com.appyet.activity.forum.ForumPeopleActivity;
import com.appyet.activity.forum.ForumProfileActivity;
import com.appyet.activity.forum.ForumSearchActivity;
import com.appyet.activity.forum.ForumSignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.forum.account.ForumAccountFragment;

public class ForumAccountTest extends AppTestBase {
    private void assertShown(MainActivity main, String... texts) {
        // Skips the first three shown texts, which come before the account rows in shownTexts
        // order, then compares the next ones in order.
        assertEquals(Arrays.asList(texts), shownTexts(main).subList(3, 3 + texts.length));
    }

    private Intent assertStarted(Class<?> screen) {
        // Rows start their screens through the application, so the intent is read from its shadow;
        // the default of 0 makes a missing module id fail the check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(FORUM, intent.getLongExtra("ARG_MODULE_ID", 0));
        return intent;
    }

    @Test
    public void signedOutShowsSignInRowsAndForumRowsByConfig() {
        MainActivity main = startMain(FORUM, 2);
        // Forum and People also show when signed out, while the search item stays hidden until
        // sign-in.
        assertShown(main, "Account", "Sign in", "Sign up", "Forum", "People");
        assertFalse(((ForumAccountFragment) forumTab(main)).searchItem.isVisible());
    }

    @Test
    public void storedCredentialsSignInAndShowSignedInRows() {
        // The stored credentials are used by the tab's own sign-in while startMain runs.
        storeCredentials("alice", "alice-secret");
        MainActivity main = startMain(FORUM, 2);
        assertShown(main, "alice", "Messages", "Conversations", "Profile", "Sign out", "Forum", "People");
        ForumAccountFragment account = (ForumAccountFragment) forumTab(main);
        assertTrue(account.searchItem.isVisible());

        // Passing true submits the query, which starts the search screen with the text as
        // ARG_SEARCH_QUERY.
        account.searchView.setQuery("primes", true);
        Intent search = assertStarted(ForumSearchActivity.class);
        assertEquals("primes", search.getStringExtra("ARG_SEARCH_QUERY"));
    }

    @Test
    public void wrongStoredPasswordLeavesSignedOutRows() {
        storeCredentials("alice", "wrong");
        // The stored sign-in fails, so the signed-out rows remain.
        assertShown(startMain(FORUM, 2), "Account", "Sign in", "Sign up");
    }

    @Test
    public void signInScreenSignsInStoresCredentialsAndReloads() {
        MainActivity main = startMain(FORUM, 2);
        // A wrong password toasts the server's message, and the tab stays signed out.
        signInThroughScreen(main, "bob", "wrong");
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertShown(main, "Account", "Sign in");

        signInThroughScreen(main, "bob", "bob-secret");
        assertShown(main, "bob", "Messages");
        // A successful sign-in stores exactly what was typed, under the FORUM module's keys.
        assertEquals("bob", app.preferences.getForumUserName(app.forumManager.getSession(FORUM)));
        assertEquals("bob-secret", app.preferences.getForumPassword(app.forumManager.getSession(FORUM)));
    }

    @Test
    public void rowTapsStartTheirScreens() {
        MainActivity main = startMain(FORUM, 2);
        tap(main, "Sign up");
        // Sign up is started for a result with request code 7; People needs no sign-in.
        assertEquals(7, shadowOf(main).getNextStartedActivityForResult().requestCode);
        tap(main, "People");
        assertStarted(ForumPeopleActivity.class);

        storeCredentials("alice", "alice-secret");
        // A fresh MainActivity is started so the newly stored credentials take effect.
        main = startMain(FORUM, 2);
        tap(main, "Messages");
        assertStarted(ForumMessageActivity.class);
        tap(main, "Conversations");
        assertStarted(ForumConversationActivity.class);
        tap(main, "Profile");
        Intent profile = assertStarted(ForumProfileActivity.class);
        assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
        // The profile row passes the signed-in user's name and id as strings; the server gives
        // alice the id 1.
        assertEquals("1", profile.getStringExtra("ARG_USER_ID"));
    }

    @Test
    public void signOutAsksAndOnlyYesSignsOut() throws Exception {
        storeCredentials("carol", "carol-secret");
        MainActivity main = startMain(FORUM, 2);
        // The key is kept so the test can later check that it survives No and no longer works
        // after Yes.
        String key = app.forumManager.getSession(FORUM).sessionKey;

        // The tap opens a confirmation dialog, and its negative button must change nothing.
        tap(main, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertShown(main, "carol");
        assertEquals(key, app.forumManager.getSession(FORUM).sessionKey);

        tap(main, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertShown(main, "Account", "Sign in", "Sign up");
        // Yes also clears both stored credentials.
        assertNull(app.preferences.getForumUserName(app.forumManager.getSession(FORUM)));
        assertNull(app.preferences.getForumPassword(app.forumManager.getSession(FORUM)));
        // The server ended the old session too.
        app.forumManager.getSession(FORUM).sessionKey = key;
        // With the old key put back, loading the user resolves to no user.
        app.forumManager.loadUser(FORUM);
        assertNull(app.forumManager.getSession(FORUM).user);
    }

    @Test
    public void signInNeedsBothUserNameAndPassword() throws Exception {
        // Calls getSession first so the FORUM session exists before signIn.
        app.forumManager.getSession(FORUM);
        // An empty password or a null user name is refused without creating a session.
        assertFalse(app.forumManager.signIn("alice", ""));
        assertFalse(app.forumManager.signIn(null, "alice-secret"));
        assertFalse(app.forumManager.hasSession());
    }
}
