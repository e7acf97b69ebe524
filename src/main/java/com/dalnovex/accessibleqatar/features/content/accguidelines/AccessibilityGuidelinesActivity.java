/*
 * Lists the accessibility guidelines and opens one in detail when it is tapped. onCreate sets up
 * the toolbar with a back arrow. It then builds a GuidelinesContentsAdapter, which loads the
 * guidelines itself and may show the coming-soon text view passed to it. The adapter's click
 * listener is wired to GuidelineDetail.start. The up button is handled as back, and each resume
 * reports the screen to Firebase through App.
 */
package com.dalnovex.accessibleqatar.features.content.accguidelines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.models.Guideline;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

/**
 * List Guidelines Activity
 */

public class AccessibilityGuidelinesActivity extends AppCompatActivityExt {

    private TextView mTextViewComingSoon;
    private Context mContext;

    /**
     * Launches this screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccessibilityGuidelinesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous click listener can pass the activity as the Context for
        // GuidelineDetail.start.
        mContext = this;
        setContentView(R.layout.activity_list_guidelines);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        // These calls rely on the toolbar that setSupportActionBar has just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        mTextViewComingSoon = (TextView) findViewById(R.id.txt_coming_soon);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_accessibility_services_subcategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The coming-soon view must be looked up before this line, because the adapter's
        // constructor reads the file and may make that view visible right away.
        GuidelinesContentsAdapter adapter = new GuidelinesContentsAdapter(this, mTextViewComingSoon);
        adapter.setOnClickListener(new GuidelinesContentsAdapter.OnClickListener() {
            @Override
            public void onClick(View v, Guideline item) {
                GuidelineDetail.start(mContext, item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home; it is handled like the back key
            // and returns true so the event is consumed.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back here from a detail page is tracked again.
        App.getInstance().trackScreenWithFirebase(this, getString(R.string.ga_view_accessibility_guidelines));
    }
}
