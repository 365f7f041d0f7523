/*
 * Binds one row of fragment_video_recycle_item: an image, four text views, a rounded authorHeader
 * image, the videoAdvg frame and the videoItemView layout. bind runs eight lookups in field order
 * and builds the binding only when all of them succeed. The first id that is not found is named in
 * the exception.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tormeria.module.over.R;

public final class FragmentVideoRecycleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectableRoundedImageView authorHeader;

  @NonNull
  public final FrameLayout videoAdvg;

  @NonNull
  public final TextView videoAuthor;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoImg;

  /**
   * A LinearLayout found by its own id under the root; it is held apart from rootView, which is
   * also a LinearLayout.
   */
  @NonNull
  public final LinearLayout videoItemView;

  @NonNull
  public final TextView videoPublishTime;

  @NonNull
  public final TextView videoTitle;

  private FragmentVideoRecycleItemBinding(@NonNull LinearLayout rootView,
      @NonNull SelectableRoundedImageView authorHeader, @NonNull FrameLayout videoAdvg,
      @NonNull TextView videoAuthor, @NonNull TextView videoDuration, @NonNull ImageView videoImg,
      @NonNull LinearLayout videoItemView, @NonNull TextView videoPublishTime,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.authorHeader = authorHeader;
    this.videoAdvg = videoAdvg;
    this.videoAuthor = videoAuthor;
    this.videoDuration = videoDuration;
    this.videoImg = videoImg;
    this.videoItemView = videoItemView;
    this.videoPublishTime = videoPublishTime;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout parameters for
    // the root from parent, while leaving the actual attaching to the caller or to the branch
    // below.
    View root = inflater.inflate(R.layout.fragment_video_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoRecycleItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.author_header;
      // Each lookup searches the children below rootView by id. A null result means no descendant
      // has that id, which sends control to the error path with id left at that value.
      SelectableRoundedImageView authorHeader = ViewBindings.findChildViewById(rootView, id);
      if (authorHeader == null) {
        break missingId;
      }

      id = R.id.video_advg;
      FrameLayout videoAdvg = ViewBindings.findChildViewById(rootView, id);
      if (videoAdvg == null) {
        break missingId;
      }

      id = R.id.video_author;
      TextView videoAuthor = ViewBindings.findChildViewById(rootView, id);
      if (videoAuthor == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_img;
      ImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // This id is mixed case (video_itemView), and the R.id field name here must match it
      // exactly, so renaming the view in the layout means changing this line too.
      id = R.id.video_itemView;
      LinearLayout videoItemView = ViewBindings.findChildViewById(rootView, id);
      if (videoItemView == null) {
        break missingId;
      }

      id = R.id.video_publish_time;
      TextView videoPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (videoPublishTime == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // All eight views are non-null at this point; the cast still requires the layout's root to
      // be a LinearLayout.
      return new FragmentVideoRecycleItemBinding((LinearLayout) rootView, authorHeader, videoAdvg,
          videoAuthor, videoDuration, videoImg, videoItemView, videoPublishTime, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
