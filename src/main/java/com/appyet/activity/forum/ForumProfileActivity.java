package com.appyet.activity.forum;

import androidx.appcompat.app.AppCompatActivity;

/** The forum's profile screen, opened from the account screen with ARG_MODULE_ID. */
public class ForumProfileActivity extends AppCompatActivity {
}
