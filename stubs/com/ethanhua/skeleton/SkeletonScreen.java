package com.ethanhua.skeleton;

/**
 * Stand-in for ethanhua's Skeleton library (com.ethanhua:skeleton, not served by any registry):
 * a placeholder screen that can be shown and hidden.
 */
public interface SkeletonScreen {
    void show();

    void hide();
}
