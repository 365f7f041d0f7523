/*
 * Binds the custom_exo_play_load layout, whose LinearLayout root holds a single required text view
 * with ID exo_loading_show_text. inflate creates the tree and passes it to bind, which either
 * returns the wrapped views or throws.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormeria.module.over.R;

public final class CustomExoPlayLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exoLoadingShowText;

  private CustomExoPlayLoadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exoLoadingShowText) {
    this.rootView = rootView;
    this.exoLoadingShowText = exoLoadingShowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomExoPlayLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomExoPlayLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the LinearLayout root itself. addView then attaches
    // it only when requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_exo_play_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomExoPlayLoadBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block: a missing text view throws at once, and its ID
    // is turned into a resource name for the message.
    int id = R.id.exo_loading_show_text;
    TextView exoLoadingShowText = ViewBindings.findChildViewById(rootView, id);
    if (exoLoadingShowText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new CustomExoPlayLoadBinding((LinearLayout) rootView, exoLoadingShowText);
  }
}
