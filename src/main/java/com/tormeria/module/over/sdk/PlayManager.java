/*
 * Holds, as a process-wide singleton, one player view and the player built from it, both used by
 * PlayActivity. Calls run in order: init inflates the view, initVideoPlayView stops the current
 * player and prepares a builder with a preview, startPlay builds and starts the player, and
 * release drops everything for the activity that owns the view. Lifecycle methods forward to the
 * player and do nothing while it is null. playVideoId records the id of the last started video.
 */
package com.tormeria.module.over.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.bumptech.glide.Glide;
import com.tormeria.module.over.R;
import com.tormeria.module.over.sdk.data.VideoBean;

import java.util.List;

public class PlayManager {

    /**
     * Application context, used for Glide and DataSource, so the singleton does not hold the
     * activity through it.
     */
    private Context mContext;
    private VideoPlayerView playView;
    private ExoUserPlayer exoUserPlayer;
    private VideoPlayerManager.Builder builder;

    /**
     * Created lazily without locking; every shown caller runs on the main thread.
     */
    private static PlayManager playManager;
    /**
     * Static and initially empty; set only by startPlay and not cleared by release, so it carries
     * over to the next PlayActivity.
     */
    private static String playVideoId = "";

    public static PlayManager getInstance() {
        if (playManager == null) {
            playManager = new PlayManager();
        }
        return playManager;
    }

    public void init(Context context) {
        // The application context is kept; playView needs the activity and is dropped by
        // release when that activity is destroyed. Each call inflates and replaces playView.
        this.mContext = context.getApplicationContext();
        playView = (VideoPlayerView) LayoutInflater.from(context).inflate(R.layout.video_play_view, null, false);
    }

    public void initVideoPlayView(VideoBean bean) {
        // Stops any running player first; the exoUserPlayer reference itself is kept until
        // release.
        onDestroy();
        playView.getPreviewImage().setVisibility(View.VISIBLE);
        Glide.with(mContext).load(bean.getThumbnail()).into(playView.getPreviewImage());
        playView.getComponentListener().showLoadStateView(View.VISIBLE);
        playView.getComponentListener().showPreview(View.GONE, true);
        playView.setTitle(bean.getTitle());
        // Tapping the error text only switches back to the loading state; no data is requested
        // here.
        playView.getErrorLayout().findViewById(R.id.exo_player_error_text).setOnClickListener(view -> {
            playView.getComponentListener().showLoadStateView(View.VISIBLE);
            playView.getComponentListener().showErrorStateView(View.GONE);
        });
        // A fresh builder per video. startPlay depends on this having run, since builder is
        // otherwise null or bound to the previous video.
        builder = new VideoPlayerManager.Builder(1, playView);
        builder.setDataSource(new DataSource(mContext));
    }

    public void startPlay(String videoId, List<String> urlList, List<String> nameList) {
        this.playVideoId = videoId;
        builder.setShowVideoSwitch(true);
        // Index 0 of the url list is played first; the rest are offered by the switch.
        builder.setPlaySwitchUri(0, urlList, nameList);
        exoUserPlayer = builder.create().startPlayer();
    }

    public void showErrorView() {
        playView.getComponentListener().showErrorStateView(View.VISIBLE);
    }

    public boolean isPlaying() {
        // False when no player has been started.
        return exoUserPlayer != null? exoUserPlayer.isPlaying():false;
    }

    public String getVideoId() {
        return playVideoId;
    }

    public VideoPlayerView getVideoPlayerView() {
        return playView;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (exoUserPlayer != null) {
            exoUserPlayer.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        if (exoUserPlayer != null) {
            // Paused before its players are released.
            if (exoUserPlayer.isPlaying()) {
                exoUserPlayer.onPause();
            }
            exoUserPlayer.releasePlayers();
            exoUserPlayer.onDestroy();
        }
    }

    /** Releases the player and drops the view if it was inflated with this activity. */
    public void release(Context context) {
        // Identity check on the inflating context. Example: activity A opens, then B, whose init
        // replaces playView; destroying A afterwards finds B's context and releases nothing.
        if (playView != null && playView.getContext() == context) {
            onDestroy();
            playView = null;
            exoUserPlayer = null;
            builder = null;
        }
    }

    public void onResume() {
        if (exoUserPlayer != null) {
            exoUserPlayer.onResume();
        }
    }

    public void onPause() {
        if (exoUserPlayer != null) {
            exoUserPlayer.onPause();
        }
    }

    public void onStop() {
        if (exoUserPlayer != null) {
            // Stop and start toggle playback through setStartOrPause rather than pausing or
            // resuming the player.
            exoUserPlayer.setStartOrPause(false);
        }
    }

    public void onStart() {
        if (exoUserPlayer != null) {
            exoUserPlayer.setStartOrPause(true);
        }
    }

    public boolean onBackPressed() {
        // True when no player exists, letting PlayActivity finish.
        return exoUserPlayer != null? exoUserPlayer.onBackPressed() : true;
    }
}
