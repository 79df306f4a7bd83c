package app.forum.account;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.ListFragment;

import java.util.List;

import app.core.api.forum.ForumManager;
import app.main.model.forum.DisplayMode;

/** Lists the topics of ARG_MODULE_ID's forum for ARG_DISPLAY_MODE. */
public class ForumTopicFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final long moduleId = getArguments().getLong("ARG_MODULE_ID");
        final DisplayMode mode = (DisplayMode) getArguments().getSerializable("ARG_DISPLAY_MODE");
        new ForumListTask(this) {
            @Override
            public List<String> load(ForumManager forumManager) throws Exception {
                return forumManager.getTopics(moduleId, mode);
            }
        }.execute();
    }
}
