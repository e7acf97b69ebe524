/*
 * Lists the videos attached to one content item and opens the chosen one in YoutubeActivity.
 * onCreate reads CONTENT_ID and the optional CONTENT_TITLE, sets up the toolbar, and loads the
 * video rows from the local database off the main thread. populateList then fills listVideos,
 * attaches VideoAdapter, and starts a second request that fetches video details to replace
 * thumbnails. The adapter rows and the click callback both index listVideos by position, so that
 * list is the state they share.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomDatabase;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomRepository;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.GlideApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoGalleryActivity extends AppCompatActivityExt {

    /**
     * Bound by ButterKnife, which works only after setContentView.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    int contentID;
    String mTitle;
    Context mContext;
    ArrayList<Video> listVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_video_activity);
        // Must follow setContentView so the bound view exists in the hierarchy.
        ButterKnife.bind(this);

        mContext = this;

        //GET CONTENT ID
        if (getIntent().getExtras() != null) {
            // When extras exist without CONTENT_ID, finish() is requested but setup continues with
            // contentID left at 0.
            if (getIntent().getExtras().containsKey("CONTENT_ID")) {
                contentID = getIntent().getExtras().getInt("CONTENT_ID");
            } else {
                finish();
            }
        } else {
            finish();
            // Returning here keeps the CONTENT_TITLE lookup below from reading extras that are
            // null.
            return;
        }

        final Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // The title is optional. Without it, the toolbar keeps its default title.
        if(getIntent().getExtras().containsKey("CONTENT_TITLE")){
            mTitle = getIntent().getExtras().getString("CONTENT_TITLE");
            getSupportActionBar().setTitle(mTitle);
        }

        Observable.fromCallable(() -> {
            return AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getVideoGalleryOfPost(
                    contentID);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(videos -> {
           // Runs on the main thread because populateList builds and attaches the adapter.
           populateList(videos);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        // Items other than up are reported as unhandled.
        return false;
    }

    private void populateList(List<Video> videos) {
        // A fresh copy of the query result. The adapter and the thumbnail update both read and
        // change this list.
        listVideos = new ArrayList<>();
        listVideos.addAll(videos);

        // The callback receives the row position and sends that video's code and title to the
        // player screen.
        VideoAdapter adapter = new VideoAdapter(position -> {
            Intent intent = new Intent(mContext, YoutubeActivity.class);
            intent.putExtra("ID_VIDEO",listVideos.get(position).video_code);
            intent.putExtra("CONTENT_TITLE",listVideos.get(position).title);
            startActivity(intent);
        });
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mRecycleView.addItemDecoration(divider);

       // The video ids are read first, then flatMap issues the details request for them.
       // subscribeOn applies to the whole chain, so both steps start on the IO scheduler.
       Observable.fromCallable(() -> {
            return AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getListVideoIdsOfPost(
                    contentID);
        }).flatMap(strings -> AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getVideosDetails(strings))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
           try {
               // Reads the entire body as text, which can throw IOException.
               String json = body.string();
               JSONObject jsonObj = new JSONObject(json);
               JSONArray items = jsonObj.getJSONArray("items");
               // Response item i updates listVideos item i, so this relies on the response listing
               // videos in the same order. Only items that have a "maxres" thumbnail are changed.
               // For example, with 3 items where the second lacks one, only rows 0 and 2 are
               // updated.
               for (int i=0;i<items.length();i++){
                   JSONObject object = items.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails");
                   // Not every video has a max resolution thumbnail
                   if(object.optJSONObject("maxres")!=null){
                       listVideos.get(i).setThumb(object.getJSONObject("maxres").getString("url"));
                       // Only the changed row is rebound, which reloads just its thumbnail.
                       adapter.notifyItemChanged(i);
                   }
               }
               Log.d("DEBUG", json);
           } catch (IOException e) {
               e.printStackTrace();
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }, Throwable::printStackTrace);
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        private final OnItemClickListener mCallback;

        public VideoAdapter(final OnItemClickListener callback) {
            mCallback = callback;
        }

        @Override
        public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_video_item, parent, false);

            return new VideoAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final VideoAdapter.ViewHolder holder, int position) {

            // Reads the row's current thumb, so a thumbnail replaced after the details request
            // appears on the next bind. The error drawable covers a missing or failing thumbnail.
            Video mVideo = listVideos.get(position);
            holder.mTitle.setText(mVideo.title);

            GlideApp.with(getApplicationContext())
                    .load(mVideo.thumb)
                    .placeholder(R.drawable.ph_accessible_qatar)
                    .error(R.drawable.ph_accessible_qatar)
                    .into(holder.mThumb);

            // The click listener captures the position given at bind time.
            holder.bind(position, mCallback);
        }

        @Override
        public int getItemCount() {
            return listVideos.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mThumb;
            public TextView mTitle;

            public ViewHolder(View v) {
                super(v);
                mThumb = v.findViewById(R.id.thumb_video);
                mTitle = v.findViewById(R.id.title_video);

            }

            public void bind (final int position, final VideoGalleryActivity.OnItemClickListener callback) {
                itemView.setOnClickListener(v -> {
                    callback.onItemClick(position);
                });
            }
        }
    }

    /**
     * Receives the adapter position of the tapped row, which populateList uses to index
     * listVideos.
     */
    public interface OnItemClickListener {
        void onItemClick(final int position);
    }
}
