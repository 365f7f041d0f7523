/*
 * Binds the fragment_video layout: a LinearLayout shown as errorShow, a RecyclerView, a refresh
 * layout and a retry text. bind resolves all four before constructing, so a returned binding never
 * holds a null field. The first missing id in lookup order is the one reported.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormeria.module.over.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout errorShow;

  @NonNull
  public final RecyclerView hotRecycle;

  @NonNull
  public final SmartRefreshLayout hotRefresh;

  @NonNull
  public final TextView retry;

  private FragmentVideoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout errorShow,
      @NonNull RecyclerView hotRecycle, @NonNull SmartRefreshLayout hotRefresh,
      @NonNull TextView retry) {
    this.rootView = rootView;
    this.errorShow = errorShow;
    this.hotRecycle = hotRecycle;
    this.hotRefresh = hotRefresh;
    this.retry = retry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    // parent may be null only when attachToParent is false. The one-argument overload always takes
    // that path, so its view comes back detached for the caller to add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // Lookup order matters only for the error: if both error_show and retry were absent, the
      // exception names error_show because it is checked first.
      id = R.id.error_show;
      LinearLayout errorShow = ViewBindings.findChildViewById(rootView, id);
      if (errorShow == null) {
        break missingId;
      }

      id = R.id.hot_recycle;
      RecyclerView hotRecycle = ViewBindings.findChildViewById(rootView, id);
      if (hotRecycle == null) {
        break missingId;
      }

      id = R.id.hot_refresh;
      SmartRefreshLayout hotRefresh = ViewBindings.findChildViewById(rootView, id);
      if (hotRefresh == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentVideoBinding((RelativeLayout) rootView, errorShow, hotRecycle, hotRefresh,
          retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required id fail as soon as it is bound, not later
    // when one of the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
