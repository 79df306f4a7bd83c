/*
 * Tests the forum conversations screen against ForumServer. It expects pages of twenty
 * conversations with a loading footer until a short page ends paging, and a list that is kept when
 * a later page fails. It also expects the empty view on a refused first load, a tapped row to be
 * stored in ForumState, and a sign-in gate before composing.
 */
package com.appyet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.advanced.mathematics.R;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumNewConversationActivity;
import com.appyet.activity.forum.ForumSignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.data.forum.ForumConversation;

public class ConversationBoxTest extends AppTestBase {
    private ForumConversationActivity box;
    private ListView list;

    /** The Conversations row of the account card, signed in when a user is given. */
    private void openBox(String user) {
        // When signed out, the screen is built from an intent carrying only the module id; when
        // signed in, it is built from the intent the account tab's Conversations row started.
        Intent intent = new Intent().putExtra("ARG_MODULE_ID", FORUM);
        if (user != null) {
            // Stored as the user name followed by -secret, the password form that signs in
            // throughout these tests.
            storeCredentials(user, user + "-secret");
            // Tab 2 is the account tab; the stored credentials sign in before the row is tapped.
            tap(startMain(FORUM, 2), "Conversations");
            // The row's start is recorded on the application, so the intent is read from the
            // application's shadow.
            intent = shadowOf(app).getNextStartedActivity();
        }
        box = Robolectric.buildActivity(ForumConversationActivity.class, intent).setup().get();
        settle();
        list = box.findViewById(R.id.list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Conversations shown, without the spacer header and the loading footer. */
    private int rows() {
        // The adapter count includes the header and footer views; for example, 22 entries with one
        // of each leaves 20 conversations.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void scrollToEnd() {
        // Selects the last row before the footer, bringing the end of the list into view; the
        // tests expect this to request the next page once settled.
        list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
        settle();
    }

    @Test
    public void pagesOfTwentyUntilAShortPage() {
        openBox("alice");
        assertEquals(20, rows());
        // Position 1, because position 0 is the spacer header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("alice", text(first, R.id.conversationauthor));
        assertEquals("Homework help", text(first, R.id.conversationtitle));
        assertTrue(text(first, R.id.conversationtime).length() > 0);
        // The footer stays while the last page was a full 20, since more may follow.
        assertEquals(1, list.getFooterViewsCount());

        scrollToEnd();
        // The second page is short, between 1 and 19 rows, which ends paging: the footer is
        // removed and a further scroll adds nothing.
        assertTrue(rows() > 20 && rows() < 40);
        assertEquals(0, list.getFooterViewsCount());
        int all = rows();
        scrollToEnd();
        assertEquals(all, rows());

        // Refresh starts over from the first page of 20, and paging again reaches the same total.
        shadowOf(box).clickMenuItem(R.id.menu_refresh);
        settle();
        assertEquals(20, rows());
        scrollToEnd();
        assertEquals(all, rows());
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndItsFooterOpensNothing() {
        openBox("alice");
        // Dropping the session makes the next page request fail with the server's sign-in message.
        app.forumManager.clearSession();
        scrollToEnd();
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(20, rows());

        // After the failed page the footer is still the last child. A real down and up touch on
        // it, plus one second of looper time for the click to fire, must select no conversation.
        View footer = list.getChildAt(list.getChildCount() - 1);
        float y = footer.getTop() + footer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(app.forumState.selectedConversation);
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheEmptyView() {
        // With no credentials, the first load is refused: the message is toasted and the empty
        // view replaces the list.
        openBox(null);
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, box.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tapStoresTheConversationAndTellsTheHost() {
        openBox("carol");
        // Position 2 is the second conversation after the header; getView builds a row to pass to
        // the click.
        View row = list.getAdapter().getView(2, null, list);
        list.performItemClick(row, 2, 0);
        ForumConversation picked = app.forumState.selectedConversation;
        assertEquals(list.getAdapter().getItem(2), picked);
        // The screen's toolbar subtitle shows the title of the picked conversation.
        assertEquals(picked.title, box.getSupportActionBar().getSubtitle());
    }

    @Test
    public void newConversationNeedsSignInThenReloadsWithIt() {
        openBox(null);
        // When signed out, this menu item opens Sign in instead of composing.
        shadowOf(box).clickMenuItem(R.id.menu_new_conversation);
        assertEquals(ForumSignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        openBox("bob");
        shadowOf(box).clickMenuItem(R.id.menu_new_conversation);
        ShadowActivity.IntentForResult started = shadowOf(box).getNextStartedActivityForResult();
        // Composing is started for a result, with request code 8.
        assertEquals(8, started.requestCode);
        ForumNewConversationActivity compose = Robolectric.buildActivity(ForumNewConversationActivity.class, started.intent).setup().get();
        ((TextView) compose.findViewById(R.id.recipient)).setText("nobody");
        compose.findViewById(R.id.send).performClick();
        settle();
        // An unknown recipient is refused with a toast that names it.
        assertEquals("No user named nobody", ShadowToast.getTextOfLatestToast());

        ((TextView) compose.findViewById(R.id.recipient)).setText("carol");
        ((TextView) compose.findViewById(R.id.subject)).setText("Knot theory");
        compose.findViewById(R.id.send).performClick();
        settle();
        // Result code 1 marks a successful send. Once it is handed to the list screen, the list
        // reloads with the new conversation in the first row.
        assertEquals(1, shadowOf(compose).getResultCode());
        shadowOf(box).receiveResult(started.intent, 1, null);
        settle();
        assertEquals("Knot theory", ((ForumConversation) list.getAdapter().getItem(1)).title);
    }
}
