/*
 * Tests the Twitter module's timeline fragment. It checks that each timeline type loads its own
 * tweets, and that an unknown type shows the standard error and ignores refresh. It also checks
 * that refresh and pull recover after a failed load, and that scrolling up or down hides or shows
 * the toolbar with a single report.
 */
package com.appyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.advanced.mathematics.R;
import com.appyet.activity.MainActivity;
import com.appyet.manager.ToolbarObserver;
import com.appyet.metadata.MetadataModuleTwitter;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.twitter.TwitterTimelineFragment;

public class TwitterTimelineTest extends AppTestBase {
    private MainActivity main;
    private TwitterTimelineFragment timeline;

    /**
     * Edits the shared metadata object for the twitter-news guid before starting, so the fragment
     * built by startMain reads the new type and values.
     */
    private void show(String type, String value1, String value2) {
        MetadataModuleTwitter meta = app.metadataManager.getTwitterMetadata("twitter-news");
        meta.TimelineType = type;
        meta.TimelineTypeValue1 = value1;
        meta.TimelineTypeValue2 = value2;
        main = startMain(TWITTER, 0);
        timeline = (TwitterTimelineFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private List<Long> tweetIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < timeline.adapter.getCount(); i++) {
            // getItemId gives the tweet ids the assertions compare.
            ids.add(timeline.adapter.getItemId(i));
        }
        return ids;
    }

    @Test
    public void eachTimelineTypeShowsItsTweets() {
        show("User", "geometrydaily", null);
        assertEquals("Maths & News", main.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList(3L, 4L), tweetIds());
        // The list view counts one view more than the adapter's two tweets.
        assertEquals(3, timeline.listView.getAdapter().getCount());
        show("Search", "#GEOMETRY", null);
        assertEquals(Arrays.asList(3L, 4L), tweetIds());
        show("Collection", "101", null);
        assertEquals(Arrays.asList(1L, 3L), tweetIds());
        show("List", "mathsnews", "puzzles");
        assertEquals(Arrays.asList(2L, 3L), tweetIds());
    }

    private void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection, to run the listener a user
        // pull would trigger without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void unknownTypeShowsTheStandardErrorAndRefreshDoesNothing() throws Exception {
        show("Favourites", "mathsnews", null);
        // An unknown type leaves the adapter unset.
        assertNull(timeline.adapter);
        assertEquals(main.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // The spinner is forced on so the test can show that the pull turns it off.
        swipe.setRefreshing(true);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshAndPullLoadAgainAndStopTheSpinner() throws Exception {
        show("User", "mathsnews", null);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // Points the Twitter API at port 1 so the next loads fail; the finally block clears the
        // property so later loads reach the server again.
        System.setProperty("twitter.api", "http://localhost:1/");
        try {
            shadowOf(main).clickMenuItem(R.id.menu_refresh);
            settle();
            assertEquals(View.VISIBLE, timeline.emptyView.getVisibility());
            assertEquals(View.GONE, timeline.listView.getVisibility());
            pull(swipe);
            // The spinner stays on while the pull's load waits in the paused executor, and turns
            // off once settle has run it.
            assertTrue(swipe.isRefreshing());
            settle();
            assertFalse(swipe.isRefreshing());
        } finally {
            System.clearProperty("twitter.api");
        }
        // With the property cleared, a pull loads again and the list comes back.
        pull(swipe);
        settle();
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, timeline.listView.getVisibility());
        assertEquals(View.GONE, timeline.emptyView.getVisibility());
        assertEquals(Arrays.asList(1L, 2L), tweetIds());
    }

    @Test
    public void scrollingUpHidesTheToolbarAndDownShowsIt() {
        show("User", "mathsnews", null);
        int[] told = new int[2];
        // The observer is replaced after show(), so only the reports from the scroll calls below
        // are counted.
        app.toolbarObserver = new ToolbarObserver() {
            @Override
            public void onToolbarHidden() {
                told[0]++;
            }

            @Override
            public void onToolbarShown() {
                told[1]++;
            }
        };
        timeline.onUpOrCancelMotionEvent(ScrollState.UP);
        // The second UP must not report again, so the hide count stays at 1.
        timeline.onUpOrCancelMotionEvent(ScrollState.UP);
        assertFalse(main.isToolbarShown());
        assertEquals(1, told[0]);
        timeline.onUpOrCancelMotionEvent(ScrollState.DOWN);
        assertTrue(main.isToolbarShown());
        assertEquals(1, told[1]);
    }
}
