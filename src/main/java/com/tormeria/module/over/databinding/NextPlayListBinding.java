/*
 * Binds one next_play_list entry: an icon image and four texts (title, author, look count and
 * time) inside a LinearLayout. Unlike the other row bindings, the item container is the root
 * itself. bind looks up only the five children and reports the first absent one by its resource
 * name.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormeria.module.over.R;

public final class NextPlayListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, so anything set on it applies to the whole
   * row.
   */
  @NonNull
  public final LinearLayout playItemView;

  @NonNull
  public final ImageView playIvIcon;

  @NonNull
  public final TextView playTvAuthor;

  @NonNull
  public final TextView playTvLookCount;

  @NonNull
  public final TextView playTvTime;

  @NonNull
  public final TextView playTvTitle;

  private NextPlayListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout playItemView, @NonNull ImageView playIvIcon,
      @NonNull TextView playTvAuthor, @NonNull TextView playTvLookCount,
      @NonNull TextView playTvTime, @NonNull TextView playTvTitle) {
    this.rootView = rootView;
    this.playItemView = playItemView;
    this.playIvIcon = playIvIcon;
    this.playTvAuthor = playTvAuthor;
    this.playTvLookCount = playTvLookCount;
    this.playTvTime = playTvTime;
    this.playTvTitle = playTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.next_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextPlayListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // The lookups below search only beneath rootView and cannot return the root itself, so the
      // root is taken as the item view directly. The cast throws ClassCastException before any
      // lookup if the root is not a LinearLayout.
      LinearLayout playItemView = (LinearLayout) rootView;
      id = R.id.play_iv_icon;
      ImageView playIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIvIcon == null) {
        break missingId;
      }

      id = R.id.play_tv_author;
      TextView playTvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (playTvAuthor == null) {
        break missingId;
      }

      id = R.id.play_tv_look_count;
      TextView playTvLookCount = ViewBindings.findChildViewById(rootView, id);
      if (playTvLookCount == null) {
        break missingId;
      }

      id = R.id.play_tv_time;
      TextView playTvTime = ViewBindings.findChildViewById(rootView, id);
      if (playTvTime == null) {
        break missingId;
      }

      // Checked last, so a missing play_tv_title is reported only when the four earlier ids were
      // all found.
      id = R.id.play_tv_title;
      TextView playTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTvTitle == null) {
        break missingId;
      }

      // rootView and playItemView are passed as the same object, cast twice, so both fields point
      // at one view.
      return new NextPlayListBinding((LinearLayout) rootView, playItemView, playIvIcon,
          playTvAuthor, playTvLookCount, playTvTime, playTvTitle);
    }
    // For example, a layout that lacks play_tv_time produces a message ending in id/play_tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
