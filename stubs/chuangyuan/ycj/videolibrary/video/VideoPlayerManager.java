package chuangyuan.ycj.videolibrary.video;

import android.view.View;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ycj video player library's (com.ycjiang:VideoPlayModule, not served by any
 * registry) VideoPlayerManager: its Builder gathers the view, data source and the switchable
 * streams, and create() gives the player.
 */
public class VideoPlayerManager {

    public static class Builder {
        private final VideoPlayerView view;
        private DataSourceListener dataSource;
        private boolean showSwitch;
        private int index;
        private final List<String> uris = new ArrayList<>();
        private final List<String> names = new ArrayList<>();

        /** type is the library's player kind; the stand-in has one. view must be a VideoPlayerView. */
        public Builder(int type, View view) {
            this.view = (VideoPlayerView) view;
        }

        public Builder setDataSource(DataSourceListener dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setShowVideoSwitch(boolean showSwitch) {
            this.showSwitch = showSwitch;
            return this;
        }

        /** Streams of one video in parallel lists (address, label); index is the one played first. */
        public Builder setPlaySwitchUri(int index, List<String> uris, List<String> names) {
            this.index = index;
            this.uris.clear();
            this.uris.addAll(uris);
            this.names.clear();
            this.names.addAll(names);
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(view, dataSource, uris, showSwitch ? names : null, index);
        }
    }
}
