package app.forum.account;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.ListFragment;

import java.util.List;

import app.core.api.forum.ForumManager;

/** Lists the boards of the forum module given as "ModuleId". */
public class ForumBrowseListFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final long moduleId = getArguments().getLong("ModuleId");
        new ForumListTask(this) {
            @Override
            public List<String> load(ForumManager forumManager) throws Exception {
                return forumManager.getBoards(moduleId);
            }
        }.execute();
    }
}
