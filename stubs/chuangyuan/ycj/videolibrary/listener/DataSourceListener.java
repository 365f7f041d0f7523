package chuangyuan.ycj.videolibrary.listener;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the ycj video player library's (com.ycjiang:VideoPlayModule, not served by any
 * registry) data-source hook. The stand-in player runs on android.media.MediaPlayer, so the hook
 * opens a stream address on that player.
 */
public interface DataSourceListener {
    void setDataSource(MediaPlayer player, String uri) throws IOException;
}
