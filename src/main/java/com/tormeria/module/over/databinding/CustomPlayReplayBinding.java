/*
 * Binds the custom_play_replay layout, whose LinearLayout root holds one required image view with
 * ID exo_player_replay_btn_id. inflate builds the tree and hands it to bind, which returns the
 * wrapped views or throws if the image view is missing.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormeria.module.over.R;

public final class CustomPlayReplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exoPlayerReplayBtnId;

  private CustomPlayReplayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView exoPlayerReplayBtnId) {
    this.rootView = rootView;
    this.exoPlayerReplayBtnId = exoPlayerReplayBtnId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the LinearLayout root as the returned view. addView attaches it
    // afterwards only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_play_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayReplayBinding bind(@NonNull View rootView) {
    int id = R.id.exo_player_replay_btn_id;
    ImageView exoPlayerReplayBtnId = ViewBindings.findChildViewById(rootView, id);
    // A single lookup needs no labeled block; the failure message carries the package-qualified
    // name of the missing ID.
    if (exoPlayerReplayBtnId == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new CustomPlayReplayBinding((LinearLayout) rootView, exoPlayerReplayBtnId);
  }
}
