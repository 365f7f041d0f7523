package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for ethanhua's Skeleton library (com.ethanhua:skeleton, not served by any registry):
 * entry point that binds placeholder rows to a RecyclerView.
 */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
