/*
 * Shows a list of news and events read from the local database, with two radio buttons that switch
 * between news only and events only. onCreate sets up the toolbar and the RecyclerView, then hands
 * the full content list to NewsEventListAdapter, which starts out showing news. The radio handlers
 * call the adapter's filter with false for news or true for events. onResume reports the screen to
 * analytics.
 */
package com.dalnovex.accessibleqatar.features.content.newsevents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

public class NewsEventListActivity extends AppCompatActivityExt {

    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.list_news_events)
    RecyclerView mRecyclerNewsEvents;
    private Context mContext;
    private NewsEventListAdapter mContentAdapter;

    /**
     * Launches this screen without extras, because onCreate reads the content straight from the
     * database.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewsEventListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_event_list);

        // Top toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        mContext = this;

        // Activate visible toolbar back and accessibility button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // If the list view is absent, nothing below runs and mContentAdapter stays null, which
        // both filter handlers check before using it.
        if (mRecyclerNewsEvents != null) {
            // Create a layout manager instances.
            mLayoutManager = new LinearLayoutManager(mContext);
            // Reverse layout draws items bottom to top, so the adapter's last element is at the
            // top of the screen and its first element is at the bottom.
            mLayoutManager.setReverseLayout(true);
            mLayoutManager.setStackFromEnd(true);
            mRecyclerNewsEvents.setLayoutManager(mLayoutManager);

            // Separator between items
            DividerItemDecoration separator = new DividerItemDecoration(mContext,
                    mLayoutManager.getOrientation());
            mRecyclerNewsEvents.addItemDecoration(separator);

            // Create adapters for RecyclerView
            mContentAdapter = new NewsEventListAdapter(mContext,
                    new DataSourceContent(this, DataSource.DB_READ).getNewsEvents());
            mRecyclerNewsEvents.setAdapter(mContentAdapter);
        }
    }

    @OnCheckedChanged(R.id.radio_filter_news)
    void showNews(boolean checked) {
        // The checked-change callback also fires for the radio button that becomes unchecked.
        // Acting only when checked means that switching from events to news filters once, not
        // twice.
        if (checked && mRecyclerNewsEvents != null && mContentAdapter != null) {
            mContentAdapter.filter(false);
        }
    }

    @OnCheckedChanged(R.id.radio_filter_events)
    void showEvents(boolean checked) {
        // Uses the same guard as showNews; true keeps the entries whose category contains EVENT.
        if (checked && mRecyclerNewsEvents != null && mContentAdapter != null) {
            mContentAdapter.filter(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register screen with analytics
        App.getInstance().trackScreenWithFirebase(this,
                getString(R.string.ga_view_news_event_list));
    }
}
