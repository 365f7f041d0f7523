package com.tormeria.hainotefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;

/**
 * Data binding of res/layout/activity_setting_item.xml; ActivitySettingItemBindingImpl builds it.
 */
public abstract class ActivitySettingItemBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final TextView tvEarsType;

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

    @NonNull
    public final RadioButton rb6;

    @NonNull
    public final RadioButton rb11;

    @NonNull
    public final RadioButton rb13;

    protected ActivitySettingItemBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, TextView tvEarsType, RadioGroup rgFunction, RadioButton rb0, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4, RadioButton rb5, RadioButton rb6, RadioButton rb11, RadioButton rb13) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.tvEarsType = tvEarsType;
        this.rgFunction = rgFunction;
        this.rb0 = rb0;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
        this.rb5 = rb5;
        this.rb6 = rb6;
        this.rb11 = rb11;
        this.rb13 = rb13;
    }

    @NonNull
    public static ActivitySettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_setting_item, root, attachToRoot);
    }
}
