/*
 * Binds the custom_play_error layout, whose FrameLayout root holds an image view and a text view,
 * both required. inflate produces the tree and bind resolves exo_player_error_btn_id, then
 * exo_player_error_text. It builds the binding only if both exist, and otherwise throws with the
 * first missing ID.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormeria.module.over.R;

public final class CustomPlayErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView exoPlayerErrorBtnId;

  @NonNull
  public final TextView exoPlayerErrorText;

  /**
   * Private; only bind constructs instances, after both lookups succeed.
   */
  private CustomPlayErrorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView exoPlayerErrorBtnId, @NonNull TextView exoPlayerErrorText) {
    this.rootView = rootView;
    this.exoPlayerErrorBtnId = exoPlayerErrorBtnId;
    this.exoPlayerErrorText = exoPlayerErrorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind sees the FrameLayout root. A requested attachment then goes
    // through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_play_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayErrorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // The image view is checked first, so if both views are absent the message names
      // exo_player_error_btn_id.
      id = R.id.exo_player_error_btn_id;
      ImageView exoPlayerErrorBtnId = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerErrorBtnId == null) {
        break missingId;
      }

      id = R.id.exo_player_error_text;
      TextView exoPlayerErrorText = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerErrorText == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException.
      return new CustomPlayErrorBinding((FrameLayout) rootView, exoPlayerErrorBtnId,
          exoPlayerErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
