/*
 * Feeds a MediaPlayer its stream address: the string is parsed into a Uri and set together with
 * the context stored at construction.
 */
package com.tormeria.module.over.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import java.io.IOException;

/**
 * Opens the player's stream addresses with the application context.
 */
public class DataSource implements DataSourceListener {
    private final Context context;

    public DataSource(Context context) {
        this.context = context;
    }

    @Override
    public void setDataSource(MediaPlayer player, String uri) throws IOException {
        // Any error from the player's setDataSource, including IOException, goes straight to the
        // caller.
        player.setDataSource(context, Uri.parse(uri));
    }
}
