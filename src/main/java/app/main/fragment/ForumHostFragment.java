package app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.advanced.mathematics.R;
import com.appyet.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import app.forum.account.ForumAccountFragment;
import app.forum.account.ForumBrowseFragment;
import app.forum.account.ForumTopicContainerFragment;
import app.main.model.forum.DisplayMode;

/** Shows a forum module in three tabs: browse, topics and account. */
public class ForumHostFragment extends Fragment {
    public long moduleId;
    public TabLayout tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        moduleId = getArguments().getLong("ModuleId");
        View view = inflater.inflate(R.layout.forum_host, container, false);
        tabs = view.findViewById(R.id.tabs);
        for (int title : new int[] {R.string.browse, R.string.topics, R.string.account}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        int tab = ((MainActivity) getActivity()).forumTab;
        tabs.selectTab(tabs.getTabAt(tab));
        if (savedInstanceState == null) {
            showTab(tab);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                showTab(selected.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        return view;
    }

    public void showTab(int position) {
        ((MainActivity) getActivity()).forumTab = position;
        Fragment fragment;
        Bundle args = new Bundle();
        if (position == 0) {
            fragment = new ForumBrowseFragment();
            args.putLong("ModuleId", moduleId);
        } else if (position == 1) {
            fragment = new ForumTopicContainerFragment();
            args.putLong("ARG_MODULE_ID", moduleId);
            args.putSerializable("ARG_DISPLAY_MODE", DisplayMode.LATEST);
        } else {
            fragment = new ForumAccountFragment();
            args.putLong("ARG_MODULE_ID", moduleId);
        }
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.forum_host_frame, fragment).commit();
    }
}
