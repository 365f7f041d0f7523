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
 * Data binding of res/layout/activity_e_q_setting.xml; ActivityEQSettingBindingImpl builds it.
 */
public abstract class ActivityEQSettingBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final RadioGroup rgFunction;

    @NonNull
    public final RadioButton rb0;

    @NonNull
    public final RadioButton rb1;

    @NonNull
    public final RadioButton rb2;

    @NonNull
    public final RadioButton rb3;

    @NonNull
    public final RadioButton rb4;

    @NonNull
    public final RadioButton rb5;

    protected ActivityEQSettingBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, RadioGroup rgFunction, RadioButton rb0, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4, RadioButton rb5) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.rgFunction = rgFunction;
        this.rb0 = rb0;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
        this.rb5 = rb5;
    }

    @NonNull
    public static ActivityEQSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_e_q_setting, root, attachToRoot);
    }
}
