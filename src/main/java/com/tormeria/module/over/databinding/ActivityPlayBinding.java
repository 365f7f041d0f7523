/*
 * Binds the activity_play layout, whose root is a RelativeLayout, to fifteen typed views: a
 * progress bar, two frame layouts, three linear layouts, a rounded image view, an image view, a
 * scroll view, a switch and five text views. inflate creates the tree and passes it to bind. bind
 * resolves every ID in field order and constructs the binding only when all are present; otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tormeria.module.over.R;

public final class ActivityPlayBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadProgressbar;

  @NonNull
  public final FrameLayout playAdvg;

  @NonNull
  public final LinearLayout playAuthor;

  /**
   * The view with ID play_author_header must be a SelectableRoundedImageView, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SelectableRoundedImageView playAuthorHeader;

  @NonNull
  public final TextView playAuthorName;

  @NonNull
  public final TextView playDesc;

  @NonNull
  public final ImageView playDescImg;

  @NonNull
  public final LinearLayout playNextVideoList;

  @NonNull
  public final ScrollView playScroll;

  /**
   * Typed as the platform Switch widget, so the layout must use that class or a subclass for
   * bind's assignment to succeed.
   */
  @NonNull
  public final Switch playSwitchBtn;

  @NonNull
  public final TextView playTitle;

  @NonNull
  public final TextView playViews;

  @NonNull
  public final LinearLayout videoErrorShow;

  @NonNull
  public final FrameLayout videoPlayVg;

  @NonNull
  public final TextView videoRetry;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadProgressbar, @NonNull FrameLayout playAdvg,
      @NonNull LinearLayout playAuthor, @NonNull SelectableRoundedImageView playAuthorHeader,
      @NonNull TextView playAuthorName, @NonNull TextView playDesc, @NonNull ImageView playDescImg,
      @NonNull LinearLayout playNextVideoList, @NonNull ScrollView playScroll,
      @NonNull Switch playSwitchBtn, @NonNull TextView playTitle, @NonNull TextView playViews,
      @NonNull LinearLayout videoErrorShow, @NonNull FrameLayout videoPlayVg,
      @NonNull TextView videoRetry) {
    this.rootView = rootView;
    this.loadProgressbar = loadProgressbar;
    this.playAdvg = playAdvg;
    this.playAuthor = playAuthor;
    this.playAuthorHeader = playAuthorHeader;
    this.playAuthorName = playAuthorName;
    this.playDesc = playDesc;
    this.playDescImg = playDescImg;
    this.playNextVideoList = playNextVideoList;
    this.playScroll = playScroll;
    this.playSwitchBtn = playSwitchBtn;
    this.playTitle = playTitle;
    this.playViews = playViews;
    this.videoErrorShow = videoErrorShow;
    this.videoPlayVg = videoPlayVg;
    this.videoRetry = videoRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the RelativeLayout root itself. Attaching
    // happens afterwards through addView only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on an already-inflated tree, which must contain all fifteen IDs among
   * the descendants of rootView.
   */
  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Checks run from load_progressbar to video_retry in this order, so if both play_title and
      // video_retry are absent, the message names play_title.
      id = R.id.load_progressbar;
      ProgressBar loadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressbar == null) {
        break missingId;
      }

      id = R.id.play_advg;
      FrameLayout playAdvg = ViewBindings.findChildViewById(rootView, id);
      if (playAdvg == null) {
        break missingId;
      }

      id = R.id.play_author;
      LinearLayout playAuthor = ViewBindings.findChildViewById(rootView, id);
      if (playAuthor == null) {
        break missingId;
      }

      id = R.id.play_author_header;
      SelectableRoundedImageView playAuthorHeader = ViewBindings.findChildViewById(rootView, id);
      if (playAuthorHeader == null) {
        break missingId;
      }

      id = R.id.play_author_name;
      TextView playAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (playAuthorName == null) {
        break missingId;
      }

      id = R.id.play_desc;
      TextView playDesc = ViewBindings.findChildViewById(rootView, id);
      if (playDesc == null) {
        break missingId;
      }

      id = R.id.play_desc_img;
      ImageView playDescImg = ViewBindings.findChildViewById(rootView, id);
      if (playDescImg == null) {
        break missingId;
      }

      id = R.id.play_next_video_list;
      LinearLayout playNextVideoList = ViewBindings.findChildViewById(rootView, id);
      if (playNextVideoList == null) {
        break missingId;
      }

      id = R.id.play_scroll;
      ScrollView playScroll = ViewBindings.findChildViewById(rootView, id);
      if (playScroll == null) {
        break missingId;
      }

      id = R.id.play_switch_btn;
      // A view with this ID but of another class fails here with ClassCastException, not with the
      // missing-view exception.
      Switch playSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (playSwitchBtn == null) {
        break missingId;
      }

      id = R.id.play_title;
      TextView playTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTitle == null) {
        break missingId;
      }

      id = R.id.play_views;
      TextView playViews = ViewBindings.findChildViewById(rootView, id);
      if (playViews == null) {
        break missingId;
      }

      id = R.id.video_error_show;
      LinearLayout videoErrorShow = ViewBindings.findChildViewById(rootView, id);
      if (videoErrorShow == null) {
        break missingId;
      }

      id = R.id.video_play_vg;
      FrameLayout videoPlayVg = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayVg == null) {
        break missingId;
      }

      id = R.id.video_retry;
      TextView videoRetry = ViewBindings.findChildViewById(rootView, id);
      if (videoRetry == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. The argument order must match the constructor's
      // parameter order exactly, because several parameters share a type and a swap would still
      // compile.
      return new ActivityPlayBinding((RelativeLayout) rootView, loadProgressbar, playAdvg,
          playAuthor, playAuthorHeader, playAuthorName, playDesc, playDescImg, playNextVideoList,
          playScroll, playSwitchBtn, playTitle, playViews, videoErrorShow, videoPlayVg, videoRetry);
    }
    // Reached only after a break, with id holding the first unresolved ID; getResourceName turns
    // it into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
