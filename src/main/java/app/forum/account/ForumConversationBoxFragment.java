/*
 * Shows a paged, endlessly scrolling list of forum conversations for one module and reports the
 * conversation the user taps. ConversationLoadTask fetches page `page + 1` of `pageSize` rows. On
 * success it creates or extends the adapter, advances `page` and, after a short page, clears
 * `hasMore` and removes the loading footer. Scrolling to the end, the refresh menu item and a
 * matching activity result each start a new task. Refresh and activity result first reset `page`
 * to -1 and restore the footer. The host activity must implement ConversationListener, which
 * onAttach checks. onCreate must run before onActivityCreated, because the latter reads
 * appContext.
 */
package app.forum.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.advanced.mathematics.R;
import com.appyet.activity.forum.ForumNewConversationActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import app.core.data.forum.ConversationPage;
import app.core.data.forum.ForumConversation;
import app.core.data.forum.ForumSession;
import app.core.util.ColorUtils;
import app.core.util.DateUtils;
import app.core.util.DimensionUtil;
import app.core.util.ErrorLogger;
import app.core.api.forum.ResultWrapper;
import app.core.common.BackgroundTask;
import app.core.common.IconTinter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ForumConversationBoxFragment extends Fragment {
	private ApplicationContext appContext;
	
	private long moduleId;
	private ListView listView;
	
	private ConversationAdapter adapter;
	/**
	 * Index of the last page loaded successfully; -1 means none yet, so the next request asks for
	 * page 0.
	 */
	private int page = -1;
	/**
	 * Rows asked for per request, and also the threshold that decides whether another page may
	 * follow.
	 */
	private int pageSize = 20;
	/**
	 * Kept in step with the footer: a short page sets it false and removes the footer, and a reset
	 * sets it true again and re-adds the footer.
	 */
	private boolean hasMore = true;
	private TextView emptyView;
	private View footerView;
	
	private boolean loading = false;
	private ConversationListener listener;
	private ForumSession userSession;
	/**
	 * Null until the first load; scrolling and refresh start a new task only once this one reports
	 * FINISHED.
	 */
	private ConversationLoadTask loadTask;

	public ForumConversationBoxFragment() {
	}
	
	/**
	 * Reads actionBarSize from the activity's theme and returns it in pixels, or -1 when the theme
	 * does not define it.
	 */
	public int getActionBarHeight() {
		final TypedValue tv = new TypedValue();
		
		final int[] abSzAttr = new int[] { androidx.appcompat.R.attr.actionBarSize };
		
		TypedArray a = getActivity().obtainStyledAttributes(tv.data, abSzAttr);
		int actionBarHeight = a.getDimensionPixelSize(0, -1);
		a.recycle();
				
		return actionBarHeight;
	}
	
    /**
     * The listener hides the bar when the fade ends; the null check covers calls made after the
     * view has been destroyed.
     */
    private void fadeOutProgress() {
	    try {
			if (getView() != null) {		
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
				out.setAnimationListener(new ProgressFadeListener(progressBar));
				progressBar.startAnimation(out);
			}        	
        }
        catch (Exception ex) {
	        ErrorLogger.log(ex);
        }    	
    }
    
	/**
	 * The tapped item is stored in the shared forum state before the listener is told, so the
	 * receiver can read it there; e.g. list position 3 maps to adapter item 2.
	 */
	private void openConversation(int position) {
		// position counts the header view
		ForumConversation item = adapter.getItem(position - 1);
		appContext.forumState.selectedConversation = item;
		
		listener.onConversationSelected(moduleId, item.id);
	}
	
	private void showProgress() {
        try {
        	((ProgressBar) getView().findViewById(R.id.progress)).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
	        ErrorLogger.log(ex);
        }
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View v = getView();
		try {
			// If the activity has no support action bar, this throws, and the catch below skips
			// the rest of the setup.
			ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			
			// get arguments
			moduleId = getArguments().getLong("ARG_MODULE_ID");
			// This session is used later by the new-conversation menu item to decide between the
			// sign-in screen and the compose screen.
			userSession = appContext.forumManager.getSession(moduleId);
			 
			// The empty view starts hidden and is shown only after a load finishes with no rows or
			// fails.
			emptyView = (TextView) v.findViewById(R.id.empty);
			emptyView.setVisibility(View.GONE);
			if (appContext.themeManager.isDarkTheme()) {
				emptyView.setTextColor(getResources().getColor(R.color.main_text_dark)); 
			} else {
				emptyView.setTextColor(getResources().getColor(R.color.main_text_light));
			}

			listView = (ListView) v.findViewById(R.id.list);
			// The list stays hidden until a load has rows to show.
			listView.setVisibility(View.GONE);

            // spacer so the first row is not hidden below the action bar
            View header = new View(getActivity());
            // The spacer is the action bar height plus the pixel size of 2 dp, while its minimum
            // height is the bar height alone.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getActionBarHeight() + DimensionUtil.dpToPx(appContext, 2));
            header.setLayoutParams(lp);
            header.setMinimumHeight(getActionBarHeight());
            header.setClickable(true);
            listView.addHeaderView(header);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openConversation(position);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {					
				}
				
				// totalItemCount counts the header and footer too; e.g. firstVisibleItem 15 plus 6
				// visible rows equal a total of 21, so the last row is on screen.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// load the next page once the end of the list is reached
					if (hasMore && 
							visibleItemCount > 0 && 
							totalItemCount > 0 && 
							firstVisibleItem + visibleItemCount == totalItemCount &&
							!loading				
							) {
						// Requiring a finished, non-null task means scrolling never starts the
						// first load and never runs alongside another load.
						if (loadTask != null && loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
							loadTask = new ConversationLoadTask();
							loadTask.execute();
						}								
					}					
				}
			});
			// The footer exists only while more pages may follow. onPostExecute removes it after a
			// short page. It is not selectable, so a tap on it opens no conversation.
			if (hasMore) {
				footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading, listView, false);
				// The footer is added before any setAdapter call in this method, which older
				// ListView versions require.
				listView.addFooterView(footerView, null, false);
			}
			// A non-null task means these fields outlived an earlier view, so the existing adapter
			// is bound to the new ListView. While the task is still running, nothing is done here,
			// because its onPostExecute binds the adapter.
			if (loadTask != null) {
				if (loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
					if (adapter != null) {	
						if (adapter.getCount() > 0) {
							listView.setAdapter(adapter);
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							listView.setAdapter(adapter);
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						// A finished task with no adapter means the first load failed, so only the
						// empty view is shown.
						listView.setAdapter(adapter);
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}	
				}
			} else {			
				// First creation: start loading page 0.
				loadTask = new ConversationLoadTask();
				loadTask.execute();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 is the one the new-conversation menu item uses; only result code 1
		// triggers a full reload from the first page.
		if (requestCode == 8 && resultCode == 1) {
			if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
			}
			
			// Resetting to -1 makes the next task request page 0, and paging starts over.
			page = -1;
			if (!hasMore) {
				hasMore = true;
				// The footer was removed after the last short page, so it is put back while paging
				// starts over.
				listView.addFooterView(footerView, null, false);
			}
			
			loadTask = new ConversationLoadTask();
			loadTask.execute();		
		}
	}
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
        try {
            // The host must implement ConversationListener; a failed cast is rethrown with a
            // message naming the activity.
            listener = (ConversationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ConversationListener");
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// appContext is read by onActivityCreated, the menu code and the load task, so it must be
		// set here first.
		appContext = (ApplicationContext)getActivity().getApplicationContext();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	    super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.forum_conversationbox_option_menu, menu);
	    
	    try {
		    MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			MenuItem newConversationItem = menu.findItem(R.id.menu_new_conversation);
		    
		    // The icons take the contrast colour of the action bar background, as the title does.
		    if (ColorUtils.getContrastColor(appContext.themeManager.getTheme().ActionBarBgColor) == Color.WHITE) {
		    	refreshItem.setIcon(R.drawable.refresh);
		    	IconTinter.tint(appContext, refreshItem, R.color.white);

		    	newConversationItem.setIcon(R.drawable.pencil_outline);
		    	IconTinter.tint(appContext, newConversationItem, R.color.white);
		    } else {
		    	refreshItem.setIcon(R.drawable.refresh);
		    	IconTinter.tint(appContext, refreshItem, R.color.grey600);

		    	newConversationItem.setIcon(R.drawable.pencil_outline);
		    	IconTinter.tint(appContext, newConversationItem, R.color.grey600);
		    }
	    } catch (Exception ex) {
			ErrorLogger.log(ex);
		}	    
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so no layout params from a container are applied.
		return inflater.inflate(R.layout.forum_conversation_box, null);
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {	

	    	case R.id.menu_new_conversation:
	        	// Without a signed-in session, the sign-in screen is started from the application
	        	// context. With one, the compose screen is started for a result with code 8.
	        	if (!userSession.isSignedIn()) {
	        		Intent intent = new Intent(appContext, ForumSignInActivity.class);
	        		intent.putExtra("ARG_MODULE_ID", moduleId);
	        		appContext.startActivity(intent);
	        	} else {
					Intent intent = new Intent(appContext, ForumNewConversationActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					getActivity().startActivityForResult(intent, 8);
	        	}
				break;
	    			    	
	    	case R.id.menu_refresh:
	    		// While a load is running, refresh is ignored; a second task would read the same
	    		// `page` and append the same rows again.
	    		if (loadTask == null || loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
		    		if (adapter != null) {	
			    		adapter.clear();
			    		adapter.notifyDataSetChanged();
			    		listView.setVisibility(View.GONE);
			    		emptyView.setVisibility(View.GONE);
			    	}
			    	
			    	page = -1;
			    	if (!hasMore) {
			    		hasMore = true;
			    		listView.addFooterView(footerView, null, false);
			    	}
			    	
					loadTask = new ConversationLoadTask();
					loadTask.execute();	
	    		}
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
		// Refresh is enabled again each time the menu is prepared.
		refreshItem.setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setMenuVisibility(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
    
    /**
     * Sets the progress bar to GONE once the fade animation ends, so the bar does not show again
     * after the animation finishes.
     */
    private class ProgressFadeListener implements Animation.AnimationListener {

        private ProgressBar progressBar;

        public ProgressFadeListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }
    
	/**
	 * Binds ForumConversation items to card rows. The card layout passed as layoutRes is inflated;
	 * textViewResourceId only goes to the superclass.
	 */
	private class ConversationAdapter extends ArrayAdapter<ForumConversation> {
		private ApplicationContext appContext;
    	private List<ForumConversation> items;
    	private LayoutInflater inflater;
    	private int layoutRes;

    	public ConversationAdapter(Context context, int textViewResourceId, List<ForumConversation> items, int layoutRes) {
			super(context, textViewResourceId, items);
			this.appContext = (ApplicationContext)context.getApplicationContext();
    		this.items = items;
    		this.layoutRes = layoutRes;
    		this.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		try {
				ConversationViewHolder holder = null;
				if (convertView == null) {

					// Inflated without a parent; the holder of child views is stored in the row's
					// tag so that recycled rows skip the lookups.
					convertView = inflater.inflate(layoutRes, null, false);

					holder = new ConversationViewHolder();
					holder.authorView = (TextView) convertView.findViewById(R.id.conversationauthor);
					holder.timeView = (TextView) convertView.findViewById(R.id.conversationtime);
					holder.titleView = (TextView) convertView.findViewById(R.id.conversationtitle);
					holder.contentView = (TextView) convertView.findViewById(R.id.shortcontent);
					holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.usericon);
					convertView.setTag(holder);
				} else {
					holder = (ConversationViewHolder) convertView.getTag();
				}
	    		// The position here is within the adapter only; the header offset is handled by
	    		// the ListView.
	    		ForumConversation conversation = items.get(position);
	    		
	    		String iconUrl = null;	    		
	    		String username = null;
	    		// user info gives the avatar and the name; without it the default avatar is shown
	    		if (conversation.users != null) {
	    			if (conversation.users.containsKey(conversation.author)) {
	    				@SuppressWarnings("unchecked")
						HashMap<String, Object> map = (HashMap<String, Object>)conversation.users.get(conversation.author);
	    				if (map.containsKey("icon_url")) {
	    					iconUrl = (String)map.get("icon_url");
	    				}
	    				if (map.containsKey("username")) {
	    					username = new String((byte[])map.get("username"));
	    				}
	    			}
	    		}
	    		// A missing or empty icon URL falls back to the theme's default avatar image.
	    		if (iconUrl != null && iconUrl.length() > 0) {
	    			Uri uri = Uri.parse(iconUrl);
	    			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
	    	            	.setUri(uri)
	    	            	.setAutoPlayAnimations(true)
	    	            	.setOldController(holder.avatarView.getController())
	    	            	.build();
	    			holder.avatarView.setController(draweeController);
	    		} else {
	    			if (appContext.themeManager.isDarkTheme()) {
	    				holder.avatarView.setImageResource(R.drawable.default_avatar_dark);
	    			} else {
	    				holder.avatarView.setImageResource(R.drawable.default_avatar_light);
	    			}
	    		}
	    		
	    		// Without a username from the user map, the author value itself is shown.
	    		if (username == null) {
	    			username = conversation.author;
	    		}
    			
	    		holder.authorView.setText(username);
	    		
	    		Date sentTime  = conversation.time;
	    		if (sentTime != null) {
	    			holder.timeView.setVisibility(View.VISIBLE);
	    			// Messages from today show only a time and older ones a date, both in the
	    			// device's default time zone.
	    			if (DateUtils.isSameDay(sentTime, new Date())) {
	    				holder.timeView.setText(DateUtils.formatTime(appContext, sentTime, TimeZone.getDefault()));
	    			} else {
	    				holder.timeView.setText(DateUtils.formatDate(appContext, sentTime, TimeZone.getDefault()));
	    			}	    			
	    		} else {
	    			// With no time, the text is cleared, so a recycled row does not keep the
	    			// previous row's time.
	    			holder.timeView.setVisibility(View.VISIBLE);
	    			holder.timeView.setText("");
	    		}
	    		
				// Text colours are set on every bind, so the theme in effect at bind time decides
				// them.
				if (appContext.themeManager.isDarkTheme()) {
					holder.titleView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					holder.timeView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
					holder.authorView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
					holder.contentView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
				} else {
					holder.titleView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					holder.timeView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
					holder.authorView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
					holder.contentView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
				}	
	    		
				// A null or empty title hides the title view; every branch here sets each field,
				// so recycled rows never keep old values.
				if (conversation.title != null && conversation.title.length() > 0) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleView.setText(conversation.title);
				} else {
					holder.titleView.setVisibility(View.GONE);
				}		
    		} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
    		return convertView;
    	}
    }

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	private class ConversationViewHolder {
		public SimpleDraweeView avatarView;
		public TextView authorView;
		public TextView timeView;
		public TextView titleView;
		public TextView contentView;
	}
	
	/**
	 * Loads one page of conversations and applies it to the list, the footer, the empty view and
	 * the progress bar.
	 */
	public class ConversationLoadTask extends BackgroundTask<Void, Void, ResultWrapper<ConversationPage>> {
		@Override
		public void onPreExecute() {
				emptyView.setVisibility(View.GONE);
				showProgress();
		}
		@Override
		public ResultWrapper<ConversationPage> doInBackground(Void... params) {
			try {	
				// page is not changed here; e.g. with page 2 this asks for page 3, and page moves
				// to 3 only in onPostExecute.
				int currentPage = page + 1;			
				return appContext.forumManager.getConversations(moduleId, currentPage, pageSize);	             			
			} catch (Exception ex) {
		        ErrorLogger.log(ex); 
		    }
			// A thrown exception yields null, which onPostExecute treats as a failure and answers
			// with the standard error message.
			return null;			
		} 
		
		@Override
		public void onProgressUpdate(Void... values) {}
		
		@Override
		public void onPostExecute(ResultWrapper<ConversationPage> result) {
			// getString and getActivity below need an attached fragment, so a late result after
			// detaching is dropped.
			if (!isAdded()) return;    
			
			if (result != null && result.success && 
					result.data != null && 
					result.data.conversations != null &&
					result.data.conversations.size() >= 0) {
				
				page = page + 1;

				// The first successful page builds the adapter around the returned list, with the
				// dark or light card layout; later pages are appended to it.
				if (adapter == null) {
					if (appContext.themeManager.isDarkTheme()) {
						adapter = new ConversationAdapter(appContext, R.layout.forum_conversation_box, result.data.conversations, R.layout.forum_conversation_box_card_dark);
					} else {
						adapter = new ConversationAdapter(appContext, R.layout.forum_conversation_box, result.data.conversations, R.layout.forum_conversation_box_card_light);
					}
					listView.setAdapter(adapter); 
				} else {
					adapter.addAll(result.data.conversations);
					// The adapter exists but the list has none after a view is recreated while a
					// load is running, so it is bound here.
					if (listView.getAdapter() == null) {
						listView.setAdapter(adapter);	
					}
				}

				// For example, 20 rows keep hasMore true and the next scroll asks for another
				// page, while 7 rows end paging and remove the footer.
				if (result.data.conversations.size() < pageSize) {
					hasMore = false;	
				}
				
				if (!hasMore) {
					listView.removeFooterView(footerView);
				}
				
		    	if (adapter != null && adapter.getCount() != 0) {
		    		listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
		    	} else {
		    		listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
		    	}
		    	// After the first page, the list is positioned on the first row below the header
		    	// spacer.
		    	if (page == 0) {
		    		listView.setSelectionAfterHeaderView();
		    	}
		    	loading = false;
	    		fadeOutProgress();
			} else {
				// On failure page stays where it was, and rows already shown stay. The server's
				// message is shown when it has one.
				if (adapter == null || adapter.getCount() == 0) {
					// The list is hidden only when it has no rows, so a failed next page keeps the
					// rows already shown.
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				// Used when there is no result or the server's message is empty.
				String error = getString(R.string.standard_error_message);
				if (result != null && result.message != null && result.message.length() > 0) {
					error = result.message;
				}
				Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
			}
			fadeOutProgress();			
		}
	}	
	
    /**
     * Implemented by the host activity; it gets the module id and the tapped conversation's id
     * after the item has been stored in the forum state.
     */
    public interface ConversationListener {
        public void onConversationSelected(Long moduleId, String conversationId);
    }
}
