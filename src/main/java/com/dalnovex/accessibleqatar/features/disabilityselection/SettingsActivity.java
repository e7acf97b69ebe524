package com.dalnovex.accessibleqatar.features.disabilityselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

/**
 * Settings screen: the disability grid of the intro, showing the current choice. A new choice is
 * stored at once, so the venue screens opened afterwards use it.
 */
public class SettingsActivity extends AppCompatActivityExt
        implements DisabilityGridAdapter.DisabilitySelectionListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
    }

    @Override
    public void onDisabilitySelectionChanged(int disabilityId) {
        App.getInstance().setDisability(disabilityId, this);
    }
}
