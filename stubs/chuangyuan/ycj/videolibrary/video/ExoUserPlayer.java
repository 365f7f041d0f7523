/*
 * Plays a list of stream addresses through one android.media.MediaPlayer at a time on the
 * VideoPlayerView: open() releases the previous player, shows the loading view and prepares
 * asynchronously, and the prepared flag set on preparation gates pause, resume, replay and the
 * position a resolution switch carries over. onPause records whether playback was running, so
 * onResume restarts it only in that case.
 */
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ycj video player library's (com.ycjiang:VideoPlayModule, not served by any
 * registry) ExoUserPlayer. It plays through android.media.MediaPlayer on the VideoPlayerView's
 * surface: loading, error and replay states, resolution switch at the current position, pause and
 * resume with the screen, and full screen in landscape.
 */
public class ExoUserPlayer {
    private final VideoPlayerView view;
    private final DataSourceListener dataSource;
    private final List<String> uris;
    private int index;
    private MediaPlayer player;
    private boolean prepared;
    private int startPosition;
    private boolean resumeOnResume;

    ExoUserPlayer(VideoPlayerView view, DataSourceListener dataSource, List<String> uris, List<String> names, int index) {
        this.view = view;
        this.dataSource = dataSource;
        this.uris = new ArrayList<>(uris);
        this.index = index;
        view.attach(this, names);
    }

    public ExoUserPlayer startPlayer() {
        open(index, 0);
        return this;
    }

    private void open(int index, int position) {
        releasePlayers();
        this.index = index;
        this.startPosition = position;
        VideoPlayerView.ComponentListener ui = view.getComponentListener();
        ui.showErrorStateView(View.GONE);
        ui.showReplayView(View.GONE);
        ui.showLoadStateView(View.VISIBLE);
        view.selectSwitch(index);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            ui.showLoadStateView(View.GONE);
            ui.showPreview(View.GONE, false);
            if (startPosition > 0) {
                p.seekTo(startPosition);
            }
            p.start();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            showError();
            return true;
        });
        mp.setOnCompletionListener(p -> ui.showReplayView(View.VISIBLE));
        try {
            view.setDisplay(mp);
            dataSource.setDataSource(mp, uris.get(index));
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            showError();
        }
    }

    private void showError() {
        view.getComponentListener().showLoadStateView(View.GONE);
        view.getComponentListener().showErrorStateView(View.VISIBLE);
    }

    /** Plays stream i from the current position (the view's resolution switch). */
    public void switchTo(int i) {
        if (i != index && i >= 0 && i < uris.size()) {
            open(i, prepared ? player.getCurrentPosition() : startPosition);
        }
    }

    /** Opens the current stream again after an error (the view's error layout). */
    public void retry() {
        open(index, startPosition);
    }

    /** Plays again from the start after the end (the view's replay layout). */
    public void replay() {
        if (prepared) {
            view.getComponentListener().showReplayView(View.GONE);
            player.seekTo(0);
            player.start();
        } else {
            open(index, 0);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setStartOrPause(boolean start) {
        if (player == null || !prepared) {
            return;
        }
        if (start && !player.isPlaying()) {
            player.start();
        } else if (!start && player.isPlaying()) {
            player.pause();
        }
    }

    public void onPause() {
        resumeOnResume = isPlaying();
        setStartOrPause(false);
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            setStartOrPause(true);
        }
    }

    public void releasePlayers() {
        if (player != null) {
            view.setDisplay(null);
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void onDestroy() {
        releasePlayers();
        view.attach(null, null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        view.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** In full screen back turns to portrait and returns false; otherwise true (leave). */
    public boolean onBackPressed() {
        Context context = view.getContext();
        if (view.isFullScreen() && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            view.setFullScreen(false);
            return false;
        }
        return true;
    }
}
