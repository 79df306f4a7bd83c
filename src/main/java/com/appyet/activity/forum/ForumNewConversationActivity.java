package com.appyet.activity.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.advanced.mathematics.R;
import com.appyet.context.ApplicationContext;

import app.core.common.BackgroundTask;
import app.core.util.ErrorLogger;

/** Sends a new conversation on the forum of ARG_MODULE_ID and returns result 1. */
public class ForumNewConversationActivity extends AppCompatActivity {
    public ApplicationContext appContext;
    public long moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getApplicationContext();
        moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
        setTitle(R.string.new_conversation);
        setContentView(R.layout.forum_new_conversation);
        findViewById(R.id.send).setOnClickListener(v -> new SendTask().execute(
                ((EditText) findViewById(R.id.recipient)).getText().toString(),
                ((EditText) findViewById(R.id.subject)).getText().toString(),
                ((EditText) findViewById(R.id.text)).getText().toString()));
    }

    public class SendTask extends BackgroundTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {
            try {
                return appContext.forumManager.newConversation(moduleId, params[0], params[1], params[2]);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean sent) {
            if (sent) {
                setResult(1);
                finish();
            } else {
                String message = appContext.forumManager.lastMessage;
                Toast.makeText(ForumNewConversationActivity.this, TextUtils.isEmpty(message) ? getString(R.string.standard_error_message) : message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
