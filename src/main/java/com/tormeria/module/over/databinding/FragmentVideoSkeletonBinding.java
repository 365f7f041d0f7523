/*
 * Binds the fragment_video_skeleton layout, which exposes no child views. The binding only carries
 * the LinearLayout root so callers can inflate it and add it where needed.
 */
package com.tormeria.module.over.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormeria.module.over.R;

public final class FragmentVideoSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentVideoSkeletonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoSkeletonBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not checked at run time, so this test is what turns a
    // null argument into a NullPointerException naming rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new FragmentVideoSkeletonBinding((LinearLayout) rootView);
  }
}
