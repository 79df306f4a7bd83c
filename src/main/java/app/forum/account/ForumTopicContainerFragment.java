/*
 * Shows one forum topic screen inside this fragment by adding a ForumTopicFragment child to its
 * root frame, passing on the module id and display mode it read from its own arguments.
 * onCreateView fills those fields before the posted runnable reads them. Whenever the menu becomes
 * visible, including on every resume, it registers an activity hook on a MainActivity host.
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
import app.main.model.forum.DisplayMode;

public class ForumTopicContainerFragment extends Fragment {
    public ApplicationContext appContext;
    public long moduleId;
    public DisplayMode displayMode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting with zero delay runs the transaction on a later pass of the main loop, after
        // this lifecycle callback returns; the isAdded check stops it if the fragment was removed
        // in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                // After recreation the child manager restores the tagged child, so the lookup
                // finds it and no second copy is stacked.
                if (getChildFragmentManager().findFragmentByTag("ForumTopicFragment") == null) {
                    Fragment fragment = new ForumTopicFragment();
                    Bundle args = new Bundle();
                    args.putLong("ARG_MODULE_ID", moduleId);
                    args.putSerializable("ARG_DISPLAY_MODE", displayMode);
                    fragment.setArguments(args);
                    // Retaining the child keeps its instance across configuration changes.
                    fragment.setRetainInstance(true);

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.forum_topic_root_frame, fragment, "ForumTopicFragment");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application object to be an ApplicationContext, or it throws
        // ClassCastException.
        appContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set; getLong gives 0 when the key is absent.
        moduleId = args.getLong("ARG_MODULE_ID");
        displayMode = (DisplayMode) args.getSerializable("ARG_DISPLAY_MODE");
        return inflater.inflate(R.layout.forum_topic_root, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the activity hook each time the fragment resumes.
        setMenuVisibility(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            // Only a MainActivity host gets the hook; hiding the menu does not remove an installed
            // hook.
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.setActivityHook(new ActivityHookCallback(activity, this));
                }
            }
        }
    }
}
