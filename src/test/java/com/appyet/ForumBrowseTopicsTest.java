/*
 * Tests that the forum's first two tabs place the right list fragment inside the tab's container
 * fragment, with the expected arguments and the names loaded from the server.
 */
package com.appyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.appyet.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.forum.account.ForumBrowseListFragment;
import app.forum.account.ForumTopicFragment;
import app.main.model.forum.DisplayMode;

public class ForumBrowseTopicsTest extends AppTestBase {
    /**
     * Reads a ListFragment's adapter items as strings; the cast fails for any other kind of
     * fragment.
     */
    private List<String> names(Fragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ListFragment) list).getListAdapter().getCount(); i++) {
            names.add((String) ((ListFragment) list).getListAdapter().getItem(i));
        }
        return names;
    }

    /** The container's only child, added under its tag, after the container is recreated. */
    private Fragment onlyChild(MainActivity main, String tag) {
        Fragment container = forumTab(main);
        // The container must be the same fragment the activity hook holds.
        assertSame(container, main.activityHook.fragment);
        FragmentManager host = forumHost(main).getChildFragmentManager();
        // Detaching and then attaching tears down and rebuilds the container's view; the one-child
        // check shows that the rebuild did not add a second copy.
        host.beginTransaction().detach(container).commitNow();
        host.beginTransaction().attach(container).commitNow();
        settle();
        assertEquals(1, container.getChildFragmentManager().getFragments().size());
        return container.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void browseTabListsTheBoards() {
        Fragment boards = onlyChild(startMain(FORUM, 0), "ForumBrowseFragment");
        assertEquals(ForumBrowseListFragment.class, boards.getClass());
        // The browse list uses the key ModuleId, while the topic list uses ARG_MODULE_ID.
        assertEquals(FORUM, boards.getArguments().getLong("ModuleId"));
        assertEquals(Arrays.asList("Algebra", "Calculus", "Geometry", "Number theory"), names(boards));
    }

    @Test
    public void topicsTabListsTheLatestTopics() {
        Fragment topics = onlyChild(startMain(FORUM, 1), "ForumTopicFragment");
        assertEquals(ForumTopicFragment.class, topics.getClass());
        assertEquals(FORUM, topics.getArguments().getLong("ARG_MODULE_ID"));
        // The topics tab shows the latest topics in the server's order.
        assertEquals(DisplayMode.LATEST, topics.getArguments().getSerializable("ARG_DISPLAY_MODE"));
        assertEquals(Arrays.asList("Is 1 a prime?", "Limits without epsilon", "Favourite proofs"), names(topics));
    }
}
