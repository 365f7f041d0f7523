package com.tormeria.hainotefit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Keeps the mine page's header over the scrolling header view: the header follows the
 * dependency's top as the page scrolls.
 */
public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == com.tormeria.hainotefit.R.id.scrollingHeader;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setTranslationY(Math.min(0, dependency.getTop()));
        return true;
    }
}
