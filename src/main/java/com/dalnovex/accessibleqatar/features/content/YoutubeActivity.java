/*
 * Plays one YouTube video in a full-screen window. onCreate sets the layout, hides the status bar,
 * reads the video id from the "ID_VIDEO" intent extra and passes it to initializeYoutubePlayer.
 * That method finds the player fragment in the layout and initializes it with the API key string
 * resource. Once the player is ready, it locks the screen to sensor portrait, sets the fullscreen
 * flags and cues the video. The state-change and failure callbacks are empty and take no action.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

public class YoutubeActivity extends AppCompatActivityExt {

    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity);

        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar for this window only while the flag stays
        // set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The key must match the extra name used by whichever screen starts this activity.
        String id_video = getIntent().getStringExtra("ID_VIDEO");

        initializeYoutubePlayer(id_video);
    }


    private void initializeYoutubePlayer(String id_video) {
        // The platform fragment manager is used, not the support one, because
        // YouTubePlayerFragment is a platform Fragment; the cast expects R.id.youtube_fragment to
        // be that class.
        YouTubePlayerFragment mYouTubePlayer = (YouTubePlayerFragment)
                getFragmentManager().findFragmentById(R.id.youtube_fragment);

        mYouTubePlayer.initialize(getString(R.string.youtube_player_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                final YouTubePlayer youTubePlayer, boolean wasRestored) {



                // The current flags are read first and ORed with the new one, so the player's
                // defaults are kept rather than replaced.
                int flags = youTubePlayer.getFullscreenControlFlags();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                youTubePlayer.setFullscreenControlFlags(flags | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

                // addFullscreenControlFlag adds to the set just written, so both the
                // landscape-fullscreen and custom-layout flags stay in force.
                youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);

                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });

                // Only a fresh player gets the video cued: it loads without autoplay.
                if (!wasRestored) {
                    youTubePlayer.cueVideo(id_video);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

  }
}
