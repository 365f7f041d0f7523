package com.tormeria.hainotefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.hainotefit.R;

/**
 * Data binding of res/layout/layout_heart_card_tips.xml; LayoutHeartCardTipsBindingImpl builds it.
 */
public abstract class LayoutHeartCardTipsBinding extends ViewDataBinding {
    protected LayoutHeartCardTipsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static LayoutHeartCardTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_heart_card_tips, root, attachToRoot);
    }
}
