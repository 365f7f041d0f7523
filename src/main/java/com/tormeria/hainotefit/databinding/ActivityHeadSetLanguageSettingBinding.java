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
 * Data binding of res/layout/activity_head_set_language_setting.xml; ActivityHeadSetLanguageSettingBindingImpl builds it.
 */
public abstract class ActivityHeadSetLanguageSettingBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final RadioGroup rgFunction;

    @NonNull
    public final RadioButton rbZh;

    @NonNull
    public final RadioButton rbEn;

    protected ActivityHeadSetLanguageSettingBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, RadioGroup rgFunction, RadioButton rbZh, RadioButton rbEn) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.rgFunction = rgFunction;
        this.rbZh = rbZh;
        this.rbEn = rbEn;
    }

    @NonNull
    public static ActivityHeadSetLanguageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_head_set_language_setting, root, attachToRoot);
    }
}
