/*
 * Static factory returning a new DiscoverFragment on every call; the private constructor prevents
 * instantiation.
 */
package com.tormeria.hainotefit;

import androidx.fragment.app.Fragment;

import com.tormeria.module.over.view.DiscoverFragment;

public class FlavorAdapter {

    private FlavorAdapter() {
    }

    public static Fragment getDiscoverFragment() {
        return new DiscoverFragment();
    }

}
