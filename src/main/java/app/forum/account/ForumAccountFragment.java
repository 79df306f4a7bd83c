/*
 * Shows a forum module's account screen as two cards: one lists account actions that depend on the
 * session's sign-in state and enabled features, the other lists forum-wide pages.
 * onActivityCreated reads the module id, fetches the session, hides both cards and starts
 * LoadTask. LoadTask loads the config and user off the main thread, then rebuilds both cards,
 * fades out the progress bar and refreshes the options menu. Tapping a row starts the matching
 * forum activity with the module id. Signing out clears the stored credentials and runs
 * SignOutTask. The inner card, row and task classes all read the fragment's appContext, account
 * and moduleId fields.
 */
package app.forum.account;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.advanced.mathematics.R;
import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumMessageActivity;
import com.appyet.activity.forum.ForumPeopleActivity;
import com.appyet.activity.forum.ForumProfileActivity;
import com.appyet.activity.forum.ForumSearchActivity;
import com.appyet.activity.forum.ForumSettingsActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.activity.forum.ForumSignUpActivity;
import com.appyet.activity.forum.ForumStatisticsActivity;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.common.BackgroundTask;
import app.core.common.IconTinter;
import app.core.data.forum.ForumSession;
import app.core.util.ColorUtils;
import app.core.util.ErrorLogger;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public class ForumAccountFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
	/**
	 * Set in onCreate; onCreateView, onActivityCreated and every inner class read it, so it relies
	 * on onCreate running first in the fragment lifecycle.
	 */
	public ApplicationContext appContext;
	/**
	 * Holds the most recently started load; the refresh menu item checks its status to avoid
	 * starting a second load while one is pending or running.
	 */
	public LoadTask loadTask;
	/**
	 * Read from the "ARG_MODULE_ID" argument; passed to every launched forum activity and to the
	 * forumManager load, sign-out and reload calls.
	 */
	public long moduleId;
	/**
	 * Session shared by the cards and tasks; card rows read its flags only when a card is built,
	 * so changes show only after LoadTask rebuilds the cards.
	 */
	public ForumSession account;
	/**
	 * Both card views come from the activity's layout and stay hidden until LoadTask's
	 * onPostExecute gives them content.
	 */
	public CardViewNative accountCard;
	public CardViewNative forumCard;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why onQueryTextSubmit checks it before
	 * collapsing.
	 */
	public MenuItem searchItem = null;
	public SearchView searchView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

		// Get Objects
		moduleId = this.getArguments().getLong("ARG_MODULE_ID");
		// Fetched once here; LoadTask later reads config and user on this same object to decide
		// what still needs loading.
		account = appContext.forumManager.getSession(this.moduleId);

		// Get Views
		accountCard = (CardViewNative)getActivity().findViewById(R.id.card_account);
		// Hidden so no empty card is shown before the first load finishes and makes it visible
		// again.
		accountCard.setVisibility(View.GONE);
		forumCard = (CardViewNative)getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		// Start Task
		loadTask = new LoadTask();
		loadTask.execute();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 triggers a reload, and the result code is not checked, so any
        // result for that request rebuilds both cards.
        if (requestCode == 111)
        {
        	// Start Task
			loadTask = new LoadTask();
			loadTask.execute();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // Get Objects
        appContext = (ApplicationContext)getActivity().getApplicationContext();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_browse_option_menu, menu);
        try
        {
	        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
	        searchItem = menu.findItem(R.id.menu_search);

	    	// Search is shown only when guests may search or the user is signed in, and only
	    	// inside MainActivity. LoadTask invalidates the menu after loading, so this check runs
	    	// again with the freshly loaded session.
	    	if ((this.account.isGuestSearchEnabled() || this.account.isSignedIn()) && getActivity() instanceof MainActivity)
	        {
				this.searchItem.setVisible(true);
				this.searchView = (SearchView)searchItem.getActionView();
				initSearchView();

		        // Tint menu items
		        if (ColorUtils.getContrastColor(appContext.themeManager.getTheme().ActionBarBgColor) == Color.WHITE)
				{
					refreshItem.setIcon(R.drawable.refresh);
					IconTinter.tint(appContext, refreshItem, R.color.white);
					searchItem.setIcon(R.drawable.magnify);
	        		IconTinter.tint(appContext, searchItem, R.color.white);
				}
				else
				{
					refreshItem.setIcon(R.drawable.refresh);
					IconTinter.tint(appContext, refreshItem, R.color.grey600);
					searchItem.setIcon(R.drawable.magnify);
	        		IconTinter.tint(appContext, searchItem, R.color.grey600);
				}
	        }
	    	else
	    	{
				this.searchItem.setVisible(false);
	    	}
        }
        catch (Exception ex)
        {
        	// A failure here is only logged, and the menu stays as inflated and as far as it got.
        	ErrorLogger.log(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// Inflate the layout for this fragment
        if (appContext.themeManager.isDarkTheme())
        {
        	return inflater.inflate(R.layout.forum_account_dark, null);
        }
        else
        {
        	return inflater.inflate(R.layout.forum_account_light, null);
        }
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
        {
	        case R.id.menu_refresh:
	        	// A new load starts only when none was ever started or the last one has finished;
	        	// a tap during a running load is ignored.
	        	if (this.loadTask == null || loadTask.getStatus() == BackgroundTask.Status.FINISHED)
	        	{
	        		// Start Task
	    			loadTask = new LoadTask();
	    			loadTask.execute();
	        	}
	            break;
        }
		// The parent's result is returned even after handling refresh, so other handlers still see
		// the item.
		return super.onOptionsItemSelected(item);
	}
    
    @Override
    public void onResume()
    {
		super.onResume();
		setMenuVisibility(true);
	}
    
	/**
	 * Fades the progress bar out and lets ProgressAnimationListener set it to GONE when the
	 * animation ends; does nothing once the fragment has no view.
	 */
	public final void hideProgress()
    {
    	try
        {
			if (getView() != null)
			{
				final ProgressBar bar = (ProgressBar)this.getView().findViewById(R.id.progress);
    			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
    			animation.setAnimationListener(new ProgressAnimationListener(bar));
    			bar.startAnimation(animation);
			}
        }
        catch (Exception ex)
        {
			ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
		// Returning false leaves typing to the SearchView's default handling; searches start only
		// on submit.
		return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
		// Submit opens the forum search screen for this module with the typed query.
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(intent);
		// Collapsing the action view returns the toolbar to its icon form.
		if (searchItem != null && searchItem.isActionViewExpanded())
		{
			searchItem.collapseActionView();
		}
		// Returning true marks the query as handled, so the SearchView does not also fire its own
		// search intent.
		return true;
    }

    @Override
    public boolean onClose()
    {
		return false;
    }
    
    public final void initSearchView()
    {
    	try
        {
	         // Get the SearchView and set the searchable configuration
	         searchView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
	         searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
	         // The view starts as an icon and expands only when tapped.
	         searchView.setIconifiedByDefault(true);

	         // Assumes current activity is the searchable activity
	         searchView.setQueryHint(getString(R.string.search));
	         SearchManager searchManager = (SearchManager)appContext.getSystemService(Context.SEARCH_SERVICE);
		     // The searchable configuration is looked up for the host activity's component and
		     // applied only when the search service is available.
		     if (null != searchManager)
	         {
	            SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
	            searchView.setSearchableInfo(searchableInfo);
	         }

	    	 // Routes submit and close events back to this fragment's listener methods.
	    	 searchView.setOnQueryTextListener(this);
	    	 searchView.setOnCloseListener(this);
        }
        catch (Exception ex)
        {
        	ErrorLogger.log(ex);
        }
    }

    public final void showProgress()
    {
    	try
        {
			// Makes the bar visible at once; hideProgress removes it later with a fade.
			ProgressBar bar = (ProgressBar)this.getView().findViewById(R.id.progress);
			bar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
			ErrorLogger.log(ex);
        }
    }

    /**
     * Card of account actions whose rows are rebuilt from the session's current flags each time
     * the card is initialised.
     */
    public class AccountCard extends CardWithList
    {
    	public List<CardWithList.ListObject> rows;
    	
    	public AccountCard(Context context)
		{
			super(context);
		}

		@Override
		public CardHeader initCardHeader()
		{
			AccountHeaderCard header = new AccountHeaderCard(getContext());
			// A signed-in user with a non-empty user name gets the name as title and the avatar
			// URL as icon. Otherwise the title is the generic account label and iconUrl stays
			// null, so the header shows a default avatar.
			if (account.isSignedIn() && !TextUtils.isEmpty(account.user.userName))
			{
				header.setTitle(account.user.userName);
				header.iconUrl = account.user.avatarUrl;
			}
			else
			{
				header.setTitle(getString(R.string.account));
			}
			return header;
		}

		@Override
		public List<CardWithList.ListObject> initChildren()
		{
			// A new list is built on each call, so rows never carry over from an earlier session
			// state.
			this.rows = new ArrayList<CardWithList.ListObject>();

			// Row order follows the order of these checks. A guest with sign-up enabled gets Sign
			// in and Sign up. A signed-in user with messages on but conversations off gets
			// Messages, Profile and Sign out.
			if (!account.isSignedIn())
			{
				AccountRow signInRow = new AccountRow(this);
				signInRow.label = getString(R.string.sign_in);
				signInRow.action = "SIGNIN";
				signInRow.iconRes =  R.drawable.account_outline;
				this.rows.add(signInRow);
			}

			if (!account.isSignedIn() && account.isSignUpEnabled())
			{
				AccountRow signUpRow = new AccountRow(this);
				signUpRow.label = getString(R.string.sign_up);
				signUpRow.action = "SIGNUP";
				signUpRow.iconRes =  R.drawable.account_outline;
				this.rows.add(signUpRow);
			}

			if (account.isSignedIn() && account.isMessageEnabled())
			{
				AccountRow messageRow = new AccountRow(this);
				messageRow.label = getString(R.string.messages);
				messageRow.action = "MESSAGE";
				messageRow.iconRes = R.drawable.message_text_outline;
				this.rows.add(messageRow);
			}

			if (account.isSignedIn() && account.isConversationEnabled())
			{
				AccountRow conversationRow = new AccountRow(this);
				conversationRow.label = getString(R.string.conversations);
				conversationRow.action = "CONVERSATION";
				conversationRow.iconRes = R.drawable.message_text_outline;
				this.rows.add(conversationRow);
			}

			if (account.isSignedIn())
			{
				AccountRow profileRow = new AccountRow(this);
				profileRow.label = getString(R.string.profile);
				profileRow.action = "PROFILE";
				profileRow.iconRes = R.drawable.account_outline;
				this.rows.add(profileRow);
			}

			if (account.isSignedIn())
			{
				AccountRow signOutRow = new AccountRow(this);
				signOutRow.label = getString(R.string.sign_out);
				signOutRow.action = "SIGNOUT";
				signOutRow.iconRes = R.drawable.logout_variant;
				this.rows.add(signOutRow);
			}

			return this.rows;
		}
		
		/**
		 * Both cards use the same item layouts, chosen by theme.
		 */
		@Override
		public int getChildLayoutId()
		{
			if (appContext.themeManager.isDarkTheme())
	        {
	        	return R.layout.forum_account_cardwithlist_item_dark;
	        }
	        else
	        {
	        	return R.layout.forum_account_cardwithlist_item_light;
	        }
		}

		/**
		 * Nothing is set up beyond the header and the child rows.
		 */
		@Override
		public void initCard()
		{
		}

		@Override
		public View setupChildView(int position, CardWithList.ListObject object, View convertView, ViewGroup parent)
		{
			// Expects the child layout to contain row_label, row_value and icon views.
			TextView labelView = (TextView)convertView.findViewById(R.id.row_label);
			TextView valueView = (TextView)convertView.findViewById(R.id.row_value);
			ImageView ico = (ImageView)convertView.findViewById(R.id.icon);

			AccountRow item = (AccountRow)object;
			labelView.setText(item.label);
			valueView.setText(item.value);
			ico.setImageResource(item.iconRes);
			// Tinting the icon with the value text color keeps it matching the theme's row text.
			ico.setColorFilter(valueView.getCurrentTextColor());

			return convertView;
		}
		
		/**
		 * One tappable row; action is the key the click handler switches on.
		 */
		public class AccountRow extends CardWithList.DefaultListObject
		{
			public String label;
			public String value;
			public int iconRes;
			public String action;

			public AccountRow(Card card)
			{
				super(card);
				// Attached in the constructor so every row is clickable as soon as it is created.
				attachClickListener();
			}

			public final void attachClickListener()
			{
				this.setOnItemClickListener(new CardWithList.OnItemClickListener() {

					@Override
					public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject dataObject)
					{
						// Actions are compared with equals, so a null action would throw here; an
						// action with no matching branch does nothing.
						AccountRow row = (AccountRow)dataObject;
						if (row.action.equals("MESSAGE"))
						{
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("CONVERSATION"))
						{
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("SETTINGS"))
						{
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PEOPLE"))
						{
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PROFILE"))
						{
							// Sign-in is checked again at tap time because the session can change
							// after the card was built.
							if (account.isSignedIn())
							{
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.userName);
								intent.putExtra("ARG_USER_ID", account.user.userId);
								appContext.startActivity(intent);
							}
						}
						else if (row.action.equals("SIGNIN"))
						{
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up are started through the host activity with
							// request codes 3 and 7.
							getActivity().startActivityForResult(intent, 3);
						}
						else if (row.action.equals("SIGNUP"))
						{
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						}
						else if (row.action.equals("SIGNOUT"))
						{
							// Asks for confirmation first; choosing No just closes the dialog.
							new MaterialAlertDialogBuilder(getActivity())
					        .setIcon(android.R.drawable.ic_dialog_alert)
					        .setMessage(getString(R.string.sign_out_prompt))
					        .setPositiveButton(getString(R.string.yes), new
					        		DialogInterface.OnClickListener()
					        {
					            @Override
					            public void onClick(DialogInterface dialog, int which)
					            {
					            	// The in-memory user and the stored user name and password are
					            	// cleared before the background sign-out starts. The module
					            	// reload runs right away and does not wait for SignOutTask.
					            	account.user = null;
					        		appContext.preferences.setForumUserName(account, null);
					        		appContext.preferences.setForumPassword(account, null);
					        		new SignOutTask().execute();
					        		((MainActivity)getActivity()).reloadModule(true, false, moduleId);
					            }
					        })
					        .setNegativeButton(getString(R.string.no), null)
					        .show();
						}
					}
				});
			}
		}

		/**
		 * Header showing the account avatar and title; iconUrl is filled by initCardHeader.
		 */
		public class AccountHeaderCard extends CardHeader
		{
			public String iconUrl;
			public AccountHeaderCard(Context context)
			{
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(ViewGroup parent, View view)
			{
				if (view != null)
				{
					SimpleDraweeView ivIco = (SimpleDraweeView)view.findViewById(R.id.card_header_ico);
					if (ivIco != null)
					{
						try
	                    {
							// With no URL a bundled default avatar for the current theme is shown;
							// otherwise the image loads from the URL. Passing the old controller
							// lets Fresco reuse it, and animations do not autoplay.
							if (TextUtils.isEmpty(iconUrl))
							{
								if (appContext.themeManager.isDarkTheme())
					            {
									ivIco.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build())
										.setOldController(ivIco.getController()).setAutoPlayAnimations(false).build());
					            }
					            else
					            {
					            	ivIco.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build())
										.setOldController(ivIco.getController()).setAutoPlayAnimations(false).build());
					            }
							}
							else
							{
								ivIco.setController(Fresco.newDraweeControllerBuilder()
		                    		.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build())
		                    		.setOldController(ivIco.getController()).setAutoPlayAnimations(false).build());
							}
	                    }
	                    catch (Exception ex)
	                    {
	                    	ErrorLogger.log(ex);
	                    }
					}

					TextView tv = (TextView)view.findViewById(R.id.card_header_title);
					if (tv != null)
					{
						// mTitle holds the value given to setTitle in initCardHeader.
						tv.setText(mTitle);
						if (appContext.themeManager.isDarkTheme())
	                    {
							tv.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
	                    }
	                    else
	                    {
	                    	tv.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
	                    }
					}
				}
			}
		}
    }
    
    /**
     * Card of forum-wide pages; its rows depend only on which features the session enables, not on
     * sign-in.
     */
    public class ForumCard extends CardWithList
    {
    	public List<CardWithList.ListObject> rows;
    	
    	public ForumCard(Context context)
		{
			super(context);
		}

		@Override
		public CardHeader initCardHeader()
		{
			ForumHeaderCard header = new ForumHeaderCard(getContext());
			header.setTitle(getString(R.string.forum));
			return header;
		}

		@Override
		public List<CardWithList.ListObject> initChildren()
		{
			this.rows = new ArrayList<CardWithList.ListObject>();

			// With people enabled and statistics off, the card holds just People; with both off,
			// the list is empty.
			if (account.isPeopleEnabled())
			{
				ForumRow peopleRow = new ForumRow(this);
				peopleRow.label = getString(R.string.people);
				peopleRow.action = "PEOPLE";
				peopleRow.iconRes = R.drawable.account_outline;
				this.rows.add(peopleRow);
			}

			if (account.isStatisticsEnabled())
			{
				ForumRow statisticsRow = new ForumRow(this);
				statisticsRow.label = getString(R.string.statistics);
				statisticsRow.action = "STATISTICS";
				statisticsRow.iconRes = R.drawable.label_variant_outline;
				this.rows.add(statisticsRow);
			}

			return this.rows;
		}
		
		@Override
		public int getChildLayoutId()
		{
			if (appContext.themeManager.isDarkTheme())
	        {
	        	return R.layout.forum_account_cardwithlist_item_dark;
	        }
	        else
	        {
	        	return R.layout.forum_account_cardwithlist_item_light;
	        }
		}

		@Override
		public void initCard()
		{
		}

		@Override
		public View setupChildView(int position, CardWithList.ListObject object, View convertView, ViewGroup parent)
		{
			TextView labelView = (TextView)convertView.findViewById(R.id.row_label);
			TextView valueView = (TextView)convertView.findViewById(R.id.row_value);
			ImageView ico = (ImageView)convertView.findViewById(R.id.icon);

			// Same binding as AccountCard, applied to ForumRow objects.
			ForumRow item = (ForumRow)object;
			labelView.setText(item.label);
			valueView.setText(item.value);
			ico.setImageResource(item.iconRes);
			ico.setColorFilter(valueView.getCurrentTextColor());

			return convertView;
		}
		
		/**
		 * Row of the forum card; only the STATISTICS and PEOPLE actions are handled on tap.
		 */
		public class ForumRow extends CardWithList.DefaultListObject
		{
			public String label;
			public String value;
			public String action;
			public int iconRes;

			public ForumRow(Card card)
			{
				super(card);
				attachClickListener();
			}

			public final void attachClickListener()
			{
				this.setOnItemClickListener(new CardWithList.OnItemClickListener() {

					@Override
					public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject dataObject)
					{
						ForumRow row = (ForumRow)dataObject;
						// Any other action is ignored.
						if (row.action.equals("STATISTICS"))
						{
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PEOPLE"))
						{
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
					}
				});
			}
		}

		public class ForumHeaderCard extends CardHeader
		{
			public String iconUrl;
			public ForumHeaderCard(Context context)
			{
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(ViewGroup parent, View view)
			{
				if (view != null)
				{
					SimpleDraweeView ivIco = (SimpleDraweeView)view.findViewById(R.id.card_header_ico);
					if (ivIco != null)
					{
						// With no icon URL the icon view is hidden instead of showing a default
						// image.
						if (TextUtils.isEmpty(iconUrl))
						{
							ivIco.setVisibility(View.GONE);
						}
						else
						{
							try
		                    {
								ivIco.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build())
										.setOldController(ivIco.getController()).setAutoPlayAnimations(false).build());
		                    }
		                    catch (Exception ex)
		                    {
		                    	ErrorLogger.log(ex);
		                    }
						}
					}

					TextView tv = (TextView)view.findViewById(R.id.card_header_title);
					if (tv != null)
					{
						tv.setText(mTitle);
						if (appContext.themeManager.isDarkTheme())
	                    {
							tv.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
	                    }
	                    else
	                    {
	                    	tv.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
	                    }
					}
				}
			}
		}
    }
    
    /**
     * Loads what the session still lacks, then rebuilds both cards on the main thread.
     */
    public class LoadTask extends BackgroundTask<Void, Void, Boolean>
	{
		@Override
		public void onPreExecute()
		{
			showProgress();
		}

		@Override
		public Boolean doInBackground(Void... params)
        {
			try
			{
				// Config is loaded only while it is null, so later refreshes skip it.
				if (account.config == null)
				{
					appContext.forumManager.loadConfig(moduleId);
				}

				// When no user is loaded and forumManager has no session, it signs in first with
				// the stored credentials, then loads the user. Any exception is logged and the
				// result becomes false.
				if (account.user == null)
				{
					if (!appContext.forumManager.hasSession())
					{
						String userName = appContext.preferences.getForumUserName(account);
						String password = appContext.preferences.getForumPassword(account);
						appContext.forumManager.signIn(userName, password);
					}
					appContext.forumManager.loadUser(moduleId);
				}

				// onPostExecute ignores this value and rebuilds the cards either way, so after a
				// failure the rows reflect whatever state the session holds.
				return true;
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
				return false;
			}
        }

		@Override
        public void onProgressUpdate(Void... values)
        {
        }

		@Override
        public void onPostExecute(Boolean result)
        {
			// The task can finish after the fragment is detached; the view and resource calls
			// below are skipped then.
			if (!ForumAccountFragment.this.isAdded())
			{
				return;
			}

			// Show content
			AccountCard accountContent = new AccountCard(appContext);
			accountContent.init();
			
	        if (accountCard.getCard() == null)
	        {
	        	accountCard.setCard(accountContent);
	        }
	        else
	        {
	        	accountCard.replaceCard(accountContent);
	        }
	        accountCard.setVisibility(View.VISIBLE);
	        
	        // Show Forum Card
			ForumCard forumContent = new ForumCard(appContext);
			forumContent.init();
			
	        if (forumCard.getCard() == null)
	        {
	        	forumCard.setCard(forumContent);
	        }
	        else
	        {
	        	forumCard.replaceCard(forumContent);
	        }
	        forumCard.setVisibility(View.VISIBLE);

			// Fades out the bar shown in onPreExecute.
			hideProgress();
			// The search item follows the sign-in state that was just loaded.
			getActivity().invalidateOptionsMenu();
        }
    }
    
    /**
     * Sets the progress bar to GONE after the fade-out, so it stops taking space in the layout.
     */
    public class ProgressAnimationListener implements Animation.AnimationListener
    {
        public ProgressBar progressBar;

        public ProgressAnimationListener(ProgressBar progressBar)
        {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            this.progressBar.setVisibility(View.GONE);
        }

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
    }
    
    /**
     * Signs out on the server in the background; the calling dialog has already cleared the local
     * credentials.
     */
    public class SignOutTask extends BackgroundTask<Void, Void, Void>
	{
    	public boolean succeeded = false;
    
		@Override
		public void onPreExecute()
		{
		}

		@Override
		public Void doInBackground(Void... params)
        {
			// The server result is kept in succeeded, but the session is cleared whatever it says.
			succeeded = appContext.forumManager.signOut(moduleId);
			appContext.forumManager.clearSession();
			return null;
        }

		@Override
        public void onProgressUpdate(Void... values)
        {
        }

		@Override
        public void onPostExecute(Void result)
        {
			try
            {
    			// Only checks that the fragment is still attached; no UI is updated after sign-out
    			// here.
    			if (!isAdded())
    			{
    				return;
    			}
			}
	        catch (Exception ex)
	        {
				ErrorLogger.log(ex);
			}
        }
    }
}
