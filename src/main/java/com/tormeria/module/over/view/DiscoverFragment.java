/*
 * Builds the discover tab's pager from a string-array resource of keywords. Page i is the fragment
 * that VideoSDK.getFragment returns for keyword i, titled with that keyword, and the tab strip is
 * tied to the pager so tabs follow pages. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.tormeria.module.over.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tormeria.module.over.R;
import com.tormeria.module.over.databinding.FragmentDiscoverBinding;
import com.tormeria.module.over.sdk.VideoSDK;

/**
 * The discover tab: one video search page per keyword under tabs, and the report icon that opens
 * the report screen.
 */
public class DiscoverFragment extends Fragment {
    private FragmentDiscoverBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDiscoverBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] keywords = getResources().getStringArray(R.array.over_keywords);
        // Uses the child fragment manager because the pages live inside this fragment;
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
        binding.drawViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The state adapter may restore a page from saved state instead of calling this,
                // so page i must keep meaning keyword i; an empty array gives zero pages.
                return VideoSDK.getFragment(keywords[position]);
            }

            @Override
            public int getCount() {
                return keywords.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return keywords[position];
            }
        });
        binding.newsTopTab.setupWithViewPager(binding.drawViewPager);
        binding.ivJuBao.setOnClickListener(v -> startActivity(new Intent(requireContext(), JuBaoActivity.class)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view tree is not held after the view is gone; the binding must not be
        // used after this.
        binding = null;
    }
}
