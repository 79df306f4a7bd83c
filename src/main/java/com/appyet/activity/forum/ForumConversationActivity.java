package com.appyet.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.advanced.mathematics.R;
import com.appyet.context.ApplicationContext;

import app.forum.account.ForumConversationBoxFragment;

/** Hosts the conversation box of ARG_MODULE_ID; a picked conversation's title is the subtitle. */
public class ForumConversationActivity extends AppCompatActivity implements ForumConversationBoxFragment.ConversationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.conversations);
        if (savedInstanceState == null) {
            Fragment fragment = new ForumConversationBoxFragment();
            Bundle args = new Bundle();
            args.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "box").commit();
        }
    }

    @Override
    public void onConversationSelected(Long moduleId, String conversationId) {
        getSupportActionBar().setSubtitle(((ApplicationContext) getApplicationContext()).forumState.selectedConversation.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The box starts the new-conversation screen through this activity.
        if (requestCode == 8) {
            getSupportFragmentManager().findFragmentByTag("box").onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
