/*
 * Shows a screen with signup and login buttons that open ProfileActivity in the matching mode. It
 * closes itself with a success toast once a successful login result comes back. It builds on
 * AppCompatActivityExt, whose setContentView also binds views and looks up the toolbar and
 * coordinator layout.
 */
package com.dalnovex.accessibleqatar.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.features.profile.ProfileActivity;

public class UserAccessActivity extends AppCompatActivityExt {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base setContentView has already run its post-content step; the same toolbar id is
        // then looked up here so its title colour and back arrow can be set.
        setContentView(R.layout.activity_user_access);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // above, so these calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // Both buttons pass this activity as the context, so ProfileActivity is started from here
        // and its result can reach onActivityResult below.
        findViewById(R.id.button_activity_user_signup).setOnClickListener(view -> {
            ProfileActivity.startSignup(UserAccessActivity.this);
        });
        findViewById(R.id.button_activity_user_login).setOnClickListener(view -> {
            ProfileActivity.startLogin(UserAccessActivity.this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_LOGIN_SUCCESS with RESULT_OK shows the toast and closes this screen; any
        // other result leaves it open.
        if (requestCode == ProfileActivity.REQUEST_LOGIN_SUCCESS && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
