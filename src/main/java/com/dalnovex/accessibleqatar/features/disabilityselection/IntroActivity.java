/*
 * First-run screen where the user picks a disability before reaching the menu. Selections arrive
 * through onDisabilitySelectionChanged, which stores the id and enables the continue button.
 * Pressing continue marks the intro as skippable, saves the chosen disability in App and starts
 * MenuActivity.
 */
package com.dalnovex.accessibleqatar.features.disabilityselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.menu.MenuActivity;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

public class IntroActivity extends AppCompatActivityExt
        implements DisabilityGridAdapter.DisabilitySelectionListener {

    Button mBtnContinue;

    /**
     * Holds the last id reported by the grid; it stays 0, the int default, until a selection
     * arrives.
     */
    int mSelectedDisability;

    Context mContext;

    public static void start(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        mContext = this;

        mBtnContinue = findViewById(R.id.btn_confirm);
        if (mBtnContinue != null) {
            // Both App settings are written before MenuActivity starts.
            mBtnContinue.setOnClickListener((View v) -> {
                // Indicate that we can skip this screen next time
                App.getInstance().setSkipIntro(true);

                // Update selected disability in app
                App.getInstance().setDisability(mSelectedDisability, IntroActivity.this);

                // Start the menu activity
                MenuActivity.start(mContext);
            });
        }
    }

    /**
     * Updates the last selected disability.
     */
    @Override
    public void onDisabilitySelectionChanged(int disabilityId) {
        // Each tap replaces the previous id, so only the latest selection is saved when continue
        // is pressed.
        mSelectedDisability = disabilityId;

        // Allow to continue
        if (mBtnContinue != null) {
            mBtnContinue.setEnabled(true);
        }
    }
}
