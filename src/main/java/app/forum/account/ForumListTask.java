package app.forum.account;

import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.advanced.mathematics.R;
import com.appyet.context.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import app.core.api.forum.ForumManager;
import app.core.common.BackgroundTask;
import app.core.util.ErrorLogger;

/** Loads names from the forum into a list fragment; a failed load shows the standard error. */
public abstract class ForumListTask extends BackgroundTask<Void, Void, List<String>> {
    private final ListFragment fragment;
    private final ForumManager forumManager;

    public ForumListTask(ListFragment fragment) {
        this.fragment = fragment;
        this.forumManager = ((ApplicationContext) fragment.requireContext().getApplicationContext()).forumManager;
    }

    public abstract List<String> load(ForumManager forumManager) throws Exception;

    @Override
    public List<String> doInBackground(Void... params) {
        try {
            return load(forumManager);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    @Override
    public void onPostExecute(List<String> names) {
        if (!fragment.isAdded()) {
            return;
        }
        if (names == null) {
            fragment.setEmptyText(fragment.getString(R.string.standard_error_message));
        }
        fragment.setListAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, names == null ? new ArrayList<>() : names));
    }
}
