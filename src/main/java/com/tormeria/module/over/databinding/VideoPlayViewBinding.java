/*
 * Binds the video_play_view layout, whose root is itself a VideoPlayerView. With no child lookups,
 * the binding only hands back that player view with its concrete type.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.tormeria.module.over.R;

public final class VideoPlayViewBinding implements ViewBinding {
  @NonNull
  private final VideoPlayerView rootView;

  private VideoPlayViewBinding(@NonNull VideoPlayerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VideoPlayerView getRoot() {
    // Returns the root typed as VideoPlayerView, so callers need no cast to reach its methods.
    return rootView;
  }

  @NonNull
  public static VideoPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated layout's root is not a VideoPlayerView.
    return new VideoPlayViewBinding((VideoPlayerView) rootView);
  }
}
