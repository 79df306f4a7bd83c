/*
 * Shows a tweet timeline for one configured module and lets the user refresh it. onCreate captures
 * the MainActivity and application context and builds a callback that swaps between the list and
 * the empty view. onViewCreated looks up the module and its Twitter metadata, titles the action
 * bar, wires the views and starts TimelineLoadTask. That task initializes the Twitter SDK and
 * builds an adapter for the configured timeline type off the UI thread, then attaches it to the
 * list. The menu refresh and swipe refresh work only once that adapter exists, and upward or
 * downward scroll gestures hide or show the toolbar.
 */
package app.twitter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.metadata.MetadataModuleTwitter;
import com.appyet.view.MultiSwipeRefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import androidx.appcompat.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.TwitterListTimeline;
import com.twitter.sdk.android.tweetui.UserTimeline;

import app.main.fragment.ForumHostFragment;
import app.main.text.TextUtil;
import app.core.util.ColorUtils;
import app.core.util.DimensionUtil;
import app.core.util.ErrorLogger;

@SuppressWarnings("deprecation")
public class TwitterTimelineFragment extends Fragment implements ObservableScrollViewCallbacks {
    public ApplicationContext appContext;
    public MainActivity activity;

    public long moduleId;
    public Module module;
    /**
     * Set in onViewCreated before the load task starts; the task reads the credentials, the
     * timeline type and its values from it.
     */
    public MetadataModuleTwitter twitterMetadata;

    public ProgressBar progressBar;
    public TextView emptyView;
    public ObservableListView listView;
    /**
     * Stays null until doInBackground builds it, and remains null if the type matches no branch or
     * building throws; both refresh paths check for null.
     */
    public TweetTimelineListAdapter adapter;
    /**
     * Handed to every adapter as its action callback, so tweet actions also switch between the
     * list and the empty view.
     */
    public Callback<Tweet> actionCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both side panels are hidden, but the action bar is reset only when not nested in a
        // ForumHostFragment, leaving a host's bar setup intact.
        activity.setPrimaryPanelVisibility(View.GONE);
        activity.setSecondaryPanelVisibility(View.GONE);
        if (!(getParentFragment() instanceof ForumHostFragment)) {
            activity.resetActionBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires a MainActivity host; the panel, toolbar and action bar calls all go
        // through it.
        activity = (MainActivity) getActivity();
        appContext = (ApplicationContext) getActivity().getApplicationContext();
        actionCallback = new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void failure(TwitterException exception) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        };

        // Without this, onCreateOptionsMenu is never called and the refresh item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.advanced.mathematics.R.menu.twitter_option_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.advanced.mathematics.R.layout.twitter, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh needs adapter, which is set only once TimelineLoadTask has finished building it
        // successfully. Until then the item does nothing.
        if (id == com.advanced.mathematics.R.id.menu_refresh && adapter != null) {
            adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                @Override
                public void success(Result<TimelineResult<Tweet>> result) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                @Override
                public void failure(TwitterException exception) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Every item, refresh included, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP hides the toolbar and DOWN shows it; any other state leaves it alone. The
        // isToolbarShown checks make the observer hear only real changes, so repeated UP gestures
        // send one hidden notice.
        if (scrollState == ScrollState.UP) {
            if (activity.isToolbarShown()) {
                activity.hideToolbar(null);
                appContext.toolbarObserver.onToolbarHidden();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!activity.isToolbarShown()) {
                activity.showToolbar(null);
                appContext.toolbarObserver.onToolbarShown();
            }
        }
    }

    @Override

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bundle arg = getArguments();
            // A missing arguments bundle throws here and the catch below logs it, leaving the view
            // unwired; getLong gives 0 when the key is absent.
            moduleId = arg.getLong("ModuleId");

            // Get Module
            module = appContext.moduleManager.getModule(moduleId);

            androidx.appcompat.app.ActionBar bar = activity.getSupportActionBar();
            SpannableString s = new SpannableString(TextUtil.formatText(appContext, module.getName()));
            // The title color is the contrast color of the theme's action bar background, so the
            // title stays readable; a malformed color string makes parseColor throw
            // IllegalArgumentException.
            s.setSpan(new ForegroundColorSpan(ColorUtils.getContrastColor(Color.parseColor(appContext.themeManager.getTheme().ActionBarBgColor))), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bar.setTitle(s);

            //Get Twitter module metadata
            twitterMetadata = appContext.metadataManager.getTwitterMetadata(module.getGuid());

            // The views must be found before the task runs, because execute calls onPreExecute at
            // once on this thread and it touches progressBar.
            final MultiSwipeRefreshLayout swipeContainer = (MultiSwipeRefreshLayout) getView().findViewById(com.advanced.mathematics.R.id.swipe_container);
            progressBar = (ProgressBar) getView().findViewById(com.advanced.mathematics.R.id.progress);
            emptyView = (TextView) getView().findViewById(com.advanced.mathematics.R.id.empty);
            listView = (ObservableListView) getView().findViewById(android.R.id.list);
            listView.setScrollViewCallbacks(this);
            listView.setVerticalFadingEdgeEnabled(false);

            // The adapter is attached in onPostExecute, on a later main-loop pass, so the header
            // added below is always in place before setAdapter runs.
            new TimelineLoadTask().execute();

            //Add action bar height header
            View headerView = new View(this.getActivity());
            // The spacer is the action bar height plus 2dp tall, so the first tweet starts below
            // the overlaid toolbar; with a 112px bar at density 2 that is 112 + 4 = 116px. Being
            // clickable, it takes taps itself rather than passing them on as a list item click.
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getActionBarHeight() + DimensionUtil.dpToPx(appContext, 2f)));
            headerView.setMinimumHeight(getActionBarHeight());
            headerView.setClickable(true);
            listView.addHeaderView(headerView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(getActivity(), "Click", Toast.LENGTH_LONG).show();
                }

            });

            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Both outcomes below clear the refreshing state, so the spinner always stops
                    // whether the refresh succeeds or fails. With no adapter yet it stops at once.
                    if (adapter == null) {
                        swipeContainer.setRefreshing(false);
                        return;
                    }
                    swipeContainer.setRefreshing(true);
                    adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                        @Override
                        public void success(Result<TimelineResult<Tweet>> result) {
                            swipeContainer.setRefreshing(false);
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            swipeContainer.setRefreshing(false);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // The refresh spinner cycles through these four colors.
            swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);

            int swipeStart = getResources().getDimensionPixelSize(com.advanced.mathematics.R.dimen.swipe_refresh_progress_bar_start_margin);
            int swipeEnd = getResources().getDimensionPixelSize(com.advanced.mathematics.R.dimen.swipe_refresh_progress_bar_end_margin);
            int actionBarHeight = getActionBarHeight();
            // Both ends of the spinner's travel are pushed down by the action bar height so it
            // appears below the toolbar; for example, margins of 0 and 64px with a 112px bar give
            // 112 to 176px.
            swipeContainer.setProgressViewOffset(false, swipeStart + actionBarHeight, swipeEnd + actionBarHeight);

            // The swipe is accepted from the list or the empty view, so the user can still refresh
            // while the empty view is showing.
            swipeContainer.setSwipeableChildren(android.R.id.list, com.advanced.mathematics.R.id.empty);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Resolves actionBarSize from the activity's theme and returns it in pixels, or -1 if it can't
     * be resolved. The TypedArray is recycled before returning and must not be read after that.
     */
    public int getActionBarHeight() {
        int actionBarHeight;
        TypedValue tv = new TypedValue();
        int[] actionbarSizeTypedArray = new int[]{
                R.attr.actionBarSize
        };

        TypedArray a = getActivity().obtainStyledAttributes(tv.data, actionbarSizeTypedArray);
        actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();

        return actionBarHeight;
    }

    /**
     * An inner class that reads and writes the enclosing fragment's fields: twitterMetadata,
     * adapter, progressBar and listView.
     */
    public class TimelineLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before the background work.
         */
        @Override
        public void onPreExecute() {
            // Show the progress bar
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // The SDK is initialized on each run with the consumer key and secret from the
                // module metadata, logging only at ERROR level with debug off.
                TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterMetadata.ConsumerKey, twitterMetadata.ConsumerSecret);
                Twitter.initialize(new TwitterConfig.Builder(appContext).logger(new DefaultLogger(Log.ERROR)).twitterAuthConfig(authConfig).debug(false).build());

                // TimelineType picks the source. User takes a screen name from value1 with up to
                // 200 tweets per request, Search takes a query from value1, Collection parses
                // value1 as a numeric id, and List takes the slug from value2 and the owner's
                // screen name from value1. An unmatched type leaves adapter null, and a null type
                // throws into the catch.
                if (twitterMetadata.TimelineType.equals("User")) {
                    UserTimeline userTimeline = new UserTimeline.Builder()
                            .screenName(twitterMetadata.TimelineTypeValue1)
                            .maxItemsPerRequest(200)
                            .build();

                    // In each branch the two builders differ only in style: the dark tweet style
                    // with a dark app theme, the light one otherwise.
                    if (appContext.themeManager.isDarkTheme()) {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(userTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetDarkStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    } else {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(userTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetLightStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    }
                } else if (twitterMetadata.TimelineType.equals("Search")) {
                    SearchTimeline searchTimeline = new SearchTimeline.Builder()
                            .query(twitterMetadata.TimelineTypeValue1)
                            .build();

                    if (appContext.themeManager.isDarkTheme()) {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(searchTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetDarkStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    } else {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(searchTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetLightStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    }

                } else if (twitterMetadata.TimelineType.equals("Collection")) {
                    // A non-numeric value1 makes parseLong throw NumberFormatException; it is
                    // caught below and adapter stays null.
                    CollectionTimeline collectionTimeline = new CollectionTimeline.Builder()
                            .id(Long.parseLong(twitterMetadata.TimelineTypeValue1))
                            .build();

                    if (appContext.themeManager.isDarkTheme()) {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(collectionTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetDarkStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    } else {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(collectionTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetLightStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    }

                } else if (twitterMetadata.TimelineType.equals("List")) {
                    // The builder takes the slug first and the owner's screen name second, so
                    // value2 and value1 are passed in that order.
                    TwitterListTimeline twitterListTimeline = new TwitterListTimeline.Builder()
                            .slugWithOwnerScreenName(twitterMetadata.TimelineTypeValue2, twitterMetadata.TimelineTypeValue1)
                            .build();

                    if (appContext.themeManager.isDarkTheme()) {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(twitterListTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetDarkStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    } else {
                        adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                .setTimeline(twitterListTimeline)
                                .setViewStyle(com.twitter.sdk.android.R.style.tw__TweetLightStyle)
                                .setOnActionCallback(actionCallback)
                                .build();
                    }
                }
            } catch (Exception ex) {
                // The error is only logged; onPostExecute tells success from failure by whether
                // adapter was set.
                ErrorLogger.log(ex);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... progress) {

        }

        @Override
        public void onPostExecute(Void result) {

            try {
                // The fragment may have been detached while the task ran; then getString and the
                // views can't be used, so nothing is done.
                if (!isAdded()) {
                    return;
                }

                // Set Adapter
                if (adapter != null) {
                    listView.setAdapter(adapter);
                } else {
                    // A null adapter, from an unknown type or a failure while building, is
                    // reported with the standard error toast and the list stays empty.
                    Toast.makeText(getActivity(), getString(com.advanced.mathematics.R.string.standard_error_message), Toast.LENGTH_LONG).show();
                }

                // Hide progressbar
                progressBar.setVisibility(View.GONE);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
