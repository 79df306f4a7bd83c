package com.appyet.activity.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.advanced.mathematics.R;
import com.appyet.context.ApplicationContext;

import app.core.common.BackgroundTask;
import app.core.data.forum.ForumSession;
import app.core.util.ErrorLogger;

/** Signs in to the forum of ARG_MODULE_ID, stores the credentials and returns RESULT_OK. */
public class ForumSignInActivity extends AppCompatActivity {
    public ApplicationContext appContext;
    public long moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getApplicationContext();
        moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
        setTitle(R.string.sign_in);
        setContentView(R.layout.forum_signin);
        findViewById(R.id.sign_in).setOnClickListener(v -> new SignInTask().execute(
                ((EditText) findViewById(R.id.user_name)).getText().toString(),
                ((EditText) findViewById(R.id.password)).getText().toString()));
    }

    public class SignInTask extends BackgroundTask<String, Void, Boolean> {
        private String userName;
        private String password;

        @Override
        public Boolean doInBackground(String... params) {
            userName = params[0];
            password = params[1];
            try {
                appContext.forumManager.getSession(moduleId);
                return appContext.forumManager.signIn(userName, password);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean signedIn) {
            if (signedIn) {
                ForumSession session = appContext.forumManager.getSession(moduleId);
                appContext.preferences.setForumUserName(session, userName);
                appContext.preferences.setForumPassword(session, password);
                setResult(RESULT_OK);
                finish();
            } else {
                String message = appContext.forumManager.lastMessage;
                Toast.makeText(ForumSignInActivity.this, TextUtils.isEmpty(message) ? getString(R.string.standard_error_message) : message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
