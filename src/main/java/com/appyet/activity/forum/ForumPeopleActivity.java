package com.appyet.activity.forum;

import androidx.appcompat.app.AppCompatActivity;

/** The forum's people screen, opened from the account screen with ARG_MODULE_ID. */
public class ForumPeopleActivity extends AppCompatActivity {
}
