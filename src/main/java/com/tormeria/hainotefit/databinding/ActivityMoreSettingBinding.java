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
 * Data binding of res/layout/activity_more_setting.xml; ActivityMoreSettingBindingImpl builds it.
 */
public abstract class ActivityMoreSettingBinding extends ViewDataBinding {
    protected ActivityMoreSettingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_more_setting, root, attachToRoot);
    }
}
