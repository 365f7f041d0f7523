package com.tormeria.hainotefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;

/**
 * Data binding of res/layout/activity_show_down_time_setting.xml; ActivityShowDownTimeSettingBindingImpl builds it.
 */
public abstract class ActivityShowDownTimeSettingBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final RadioGroup rgFunction;

    @NonNull
    public final RadioButton rbTimeOff;

    @NonNull
    public final RadioButton rbTime15;

    @NonNull
    public final RadioButton rbTime30;

    @NonNull
    public final RadioButton rbTime40;

    protected ActivityShowDownTimeSettingBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, RadioGroup rgFunction, RadioButton rbTimeOff, RadioButton rbTime15, RadioButton rbTime30, RadioButton rbTime40) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.rgFunction = rgFunction;
        this.rbTimeOff = rbTimeOff;
        this.rbTime15 = rbTime15;
        this.rbTime30 = rbTime30;
        this.rbTime40 = rbTime40;
    }

    @NonNull
    public static ActivityShowDownTimeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_show_down_time_setting, root, attachToRoot);
    }
}
