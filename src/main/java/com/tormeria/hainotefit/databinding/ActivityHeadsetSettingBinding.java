package com.tormeria.hainotefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;

/**
 * Data binding of res/layout/activity_headset_setting.xml; ActivityHeadsetSettingBindingImpl builds it.
 */
public abstract class ActivityHeadsetSettingBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final LinearLayout llEq;

    @NonNull
    public final TextView tvEqValue;

    @NonNull
    public final LinearLayout llGesture;

    @NonNull
    public final LinearLayout llLanguage;

    @NonNull
    public final LinearLayout llShowDown;

    @NonNull
    public final TextView tvShowDownValue;

    @NonNull
    public final LinearLayout llUpdate;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final LinearLayout llUserSetting;

    protected ActivityHeadsetSettingBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, TextView tvDeviceName, LinearLayout llEq, TextView tvEqValue, LinearLayout llGesture, LinearLayout llLanguage, LinearLayout llShowDown, TextView tvShowDownValue, LinearLayout llUpdate, TextView tvVersion, LinearLayout llUserSetting) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.tvDeviceName = tvDeviceName;
        this.llEq = llEq;
        this.tvEqValue = tvEqValue;
        this.llGesture = llGesture;
        this.llLanguage = llLanguage;
        this.llShowDown = llShowDown;
        this.tvShowDownValue = tvShowDownValue;
        this.llUpdate = llUpdate;
        this.tvVersion = tvVersion;
        this.llUserSetting = llUserSetting;
    }

    @NonNull
    public static ActivityHeadsetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_headset_setting, root, attachToRoot);
    }
}
