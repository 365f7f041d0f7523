/*
 * Binds the fragment_discover layout: a view pager, a tab layout, a title text, the ivJuBao image
 * and an included status bar. bind checks the five children in a fixed order and stops at the
 * first missing one. The status bar is wrapped in its own binding, so its inner views are reached
 * through statusBarLayout.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tormeria.commonui.databinding.StatusbarBinding;
import com.tormeria.module.over.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager drawViewPager;

  @NonNull
  public final ImageView ivJuBao;

  @NonNull
  public final TabLayout newsTopTab;

  /**
   * Holds a nested binding for the included status bar layout rather than a plain view, built from
   * the view found under status_bar_layout.
   */
  @NonNull
  public final StatusbarBinding statusBarLayout;

  @NonNull
  public final TextView tvTitle;

  private FragmentDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager drawViewPager, @NonNull ImageView ivJuBao, @NonNull TabLayout newsTopTab,
      @NonNull StatusbarBinding statusBarLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.drawViewPager = drawViewPager;
    this.ivJuBao = ivJuBao;
    this.newsTopTab = newsTopTab;
    this.statusBarLayout = statusBarLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the layout parameters written on the XML
    // root are not applied because there is no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.draw_view_pager;
      ViewPager drawViewPager = ViewBindings.findChildViewById(rootView, id);
      if (drawViewPager == null) {
        break missingId;
      }

      id = R.id.iv_juBao;
      ImageView ivJuBao = ViewBindings.findChildViewById(rootView, id);
      if (ivJuBao == null) {
        break missingId;
      }

      id = R.id.news_top_tab;
      TabLayout newsTopTab = ViewBindings.findChildViewById(rootView, id);
      if (newsTopTab == null) {
        break missingId;
      }

      id = R.id.status_bar_layout;
      // Looked up as a plain View because the included layout's root is handed straight to
      // StatusbarBinding.bind, which builds the nested binding from it.
      View statusBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusBarLayout == null) {
        break missingId;
      }
      StatusbarBinding binding_statusBarLayout = StatusbarBinding.bind(statusBarLayout);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; a layout with any other root
      // type throws ClassCastException here.
      return new FragmentDiscoverBinding((LinearLayout) rootView, drawViewPager, ivJuBao,
          newsTopTab, binding_statusBarLayout, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/news_top_tab instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
