/*
 * Hosts a single child list fragment for one forum module inside this fragment's root frame.
 * onCreateView reads the module id from the arguments. onActivityCreated then posts a task that
 * adds a ForumBrowseListFragment with that id unless a child with the same tag already exists.
 * onResume registers an activity hook on the hosting MainActivity.
 */
package app.forum.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.advanced.mathematics.R;
import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import app.core.callback.ActivityHookCallback;
import app.core.util.ErrorLogger;

public class ForumBrowseFragment extends Fragment {
	private long moduleId;
	private ApplicationContext appContext;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		try {
			// A zero-delay post runs the child transaction after the current lifecycle callback
			// has returned; by then the fragment may have been detached, hence the isAdded check.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					if (!ForumBrowseFragment.this.isAdded()) {
						return;
					}
					// If a child with this tag is already in the child manager, nothing is added,
					// so running this again never stacks a second list.
					Fragment child =  getChildFragmentManager().findFragmentByTag("ForumBrowseFragment");
			    	
					if (child == null) {					
						Fragment fragment = new ForumBrowseListFragment();
						Bundle args = new Bundle();
						args.putLong("ModuleId", moduleId);
						fragment.setArguments(args);
						fragment.setRetainInstance(true);
					
						FragmentTransaction ft = getChildFragmentManager().beginTransaction();
						ft.replace(R.id.forum_browse_root_frame, fragment, "ForumBrowseFragment");
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.commit();
					}				
				}}, 0);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext)getActivity().getApplicationContext();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView runs before onActivityCreated, so moduleId is already set when the posted
		// task passes it to the child.
		moduleId = getArguments().getLong("ModuleId");
		return inflater.inflate(R.layout.forum_browse_root, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {

			setMenuVisibility(true);
			// A host that is not a MainActivity makes this cast throw; the exception is caught and
			// logged, and no hook is set.
			MainActivity activity = (MainActivity)getActivity();
	    	activity.setActivityHook(new ActivityHookCallback(activity, this));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
