/*
 * Gives callers typed references to the preview image and play button in the custom_preview_layout
 * tree. Both inflate overloads build the tree and pass its root to bind. bind looks up each
 * required child and creates the binding only if every one is found.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormeria.module.over.R;

public final class CustomPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView exoPreviewImage;

  @NonNull
  public final AppCompatImageButton exoPreviewPlay;

  private CustomPreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView exoPreviewImage,
      @NonNull AppCompatImageButton exoPreviewPlay) {
    this.rootView = rootView;
    this.exoPreviewImage = exoPreviewImage;
    this.exoPreviewPlay = exoPreviewPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than parent.
    // The root is then added by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPreviewLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the missing view's id. If both children are absent, only exo_preview_image is reported,
    // because it is checked first.
    missingId: {
      id = R.id.exo_preview_image;
      AppCompatImageView exoPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (exoPreviewImage == null) {
        break missingId;
      }

      id = R.id.exo_preview_play;
      AppCompatImageButton exoPreviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPreviewPlay == null) {
        break missingId;
      }

      return new CustomPreviewLayoutBinding((RelativeLayout) rootView, exoPreviewImage,
          exoPreviewPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
