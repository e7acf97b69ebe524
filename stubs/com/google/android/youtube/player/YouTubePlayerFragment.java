package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's fragment (not served): no video plays on this
 * host. initialize() reports success at once with a player that keeps the cued video id, which
 * the fragment shows, so a run can read what would play.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {

    private String mCuedVideoId;
    private int mFullscreenFlags;
    private TextView mView;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    public String getCuedVideoId() {
        return mCuedVideoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(inflater.getContext());
        mView.setBackgroundColor(Color.BLACK);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setMinHeight(200);
        showVideo();
        return mView;
    }

    private void showVideo() {
        if (mView != null) {
            mView.setText("\u25B6 " + (mCuedVideoId == null ? "" : mCuedVideoId));
        }
    }

    @Override
    public void cueVideo(String videoId) {
        mCuedVideoId = videoId;
        showVideo();
    }

    @Override
    public int getFullscreenControlFlags() {
        return mFullscreenFlags;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        mFullscreenFlags = flags;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        mFullscreenFlags |= flag;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
    }
}
