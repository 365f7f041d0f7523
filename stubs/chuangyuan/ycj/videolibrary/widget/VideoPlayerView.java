/*
 * In this stub the picture comes from an android MediaPlayer that setDisplay hands to a plain
 * SurfaceView, whereas the library's own player view is built on ExoPlayer and has no MediaPlayer
 * hook.
 */
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

import java.util.List;

/**
 * Stand-in for the ycj video player library's (com.ycjiang:VideoPlayModule, not served by any
 * registry) VideoPlayerView. A surface for the picture, a title, a row of resolution buttons, and
 * the state layouts placed inside it in XML, found by their tags: "player_load", "player_error",
 * "player_replay", "player_preview" (holding "preview_image" and "preview_play").
 */
public class VideoPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final TextView titleView;
    private final LinearLayout switchBar;
    private View loadLayout;
    private View errorLayout;
    private View replayLayout;
    private View previewLayout;
    private ImageView previewImage;
    private View previewPlay;
    private final ComponentListener componentListener = new ComponentListener();
    private ExoUserPlayer player;
    private MediaPlayer display;
    private boolean fullScreen;
    private int normalHeight;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.setOnClickListener(v -> {
            if (player != null) {
                player.setStartOrPause(!player.isPlaying());
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (display != null) {
                    display.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (display != null) {
                    display.setDisplay(null);
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(16, 8, 16, 8);
        switchBar = new LinearLayout(context);
        switchBar.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadLayout = findViewWithTag("player_load");
        errorLayout = findViewWithTag("player_error");
        replayLayout = findViewWithTag("player_replay");
        previewLayout = findViewWithTag("player_preview");
        previewImage = previewLayout.findViewWithTag("preview_image");
        previewPlay = previewLayout.findViewWithTag("preview_play");
        errorLayout.setOnClickListener(v -> {
            if (player != null) {
                player.retry();
            }
        });
        replayLayout.setOnClickListener(v -> {
            if (player != null) {
                player.replay();
            }
        });
        previewPlay.setOnClickListener(v -> {
            if (player != null) {
                player.setStartOrPause(true);
            }
        });
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(switchBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public ComponentListener getComponentListener() {
        return componentListener;
    }

    public View getErrorLayout() {
        return errorLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Binds the stand-in player; names, when given, become the resolution buttons. */
    public void attach(ExoUserPlayer player, List<String> names) {
        this.player = player;
        switchBar.removeAllViews();
        switchBar.setVisibility(names == null || names.isEmpty() ? GONE : VISIBLE);
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            TextView button = new TextView(getContext());
            button.setText(names.get(i));
            button.setPadding(16, 8, 16, 8);
            int index = i;
            button.setOnClickListener(v -> {
                if (this.player != null) {
                    this.player.switchTo(index);
                }
            });
            switchBar.addView(button);
        }
    }

    /** Marks the resolution button of the stream being played. */
    public void selectSwitch(int index) {
        for (int i = 0; i < switchBar.getChildCount(); i++) {
            TextView button = (TextView) switchBar.getChildAt(i);
            button.setSelected(i == index);
            button.setTextColor(i == index ? Color.YELLOW : Color.WHITE);
        }
    }

    /** Shows the player's picture on this view's surface (null detaches it). */
    public void setDisplay(MediaPlayer mediaPlayer) {
        if (display != null && display != mediaPlayer && surfaceReady()) {
            display.setDisplay(null);
        }
        display = mediaPlayer;
        if (mediaPlayer != null && surfaceReady()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    private boolean surfaceReady() {
        return surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Full screen stretches the player's container over the whole height. */
    public void setFullScreen(boolean full) {
        ViewGroup container = (ViewGroup) getParent();
        if (full == fullScreen || container == null) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (full) {
            normalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = normalHeight;
        }
        container.setLayoutParams(params);
        fullScreen = full;
    }

    /** Shows or hides the state layouts. */
    public class ComponentListener {
        public void showLoadStateView(int visibility) {
            loadLayout.setVisibility(visibility);
        }

        public void showPreview(int visibility, boolean showPlayButton) {
            previewLayout.setVisibility(visibility);
            previewPlay.setVisibility(showPlayButton ? VISIBLE : GONE);
        }

        public void showErrorStateView(int visibility) {
            errorLayout.setVisibility(visibility);
        }

        public void showReplayView(int visibility) {
            replayLayout.setVisibility(visibility);
        }
    }
}
