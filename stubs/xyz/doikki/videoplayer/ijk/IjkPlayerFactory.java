/*
 * Stand-in for dkplayer's player-ijk module (xyz.doikki.android.dkplayer:player-ijk), which no
 * registry serves here. It has no native IjkPlayer: create() hands back the Android MediaPlayer
 * that dkplayer-java ships, so the videos play through android.media.MediaPlayer.
 */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
