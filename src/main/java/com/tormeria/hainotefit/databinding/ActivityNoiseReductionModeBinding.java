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
 * Data binding of res/layout/activity_noise_reduction_mode.xml; ActivityNoiseReductionModeBindingImpl builds it.
 */
public abstract class ActivityNoiseReductionModeBinding extends ViewDataBinding {
    protected ActivityNoiseReductionModeBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static ActivityNoiseReductionModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_noise_reduction_mode, root, attachToRoot);
    }
}
