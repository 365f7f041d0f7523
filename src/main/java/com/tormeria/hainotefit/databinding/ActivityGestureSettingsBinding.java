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
 * Data binding of res/layout/activity_gesture_settings.xml; ActivityGestureSettingsBindingImpl builds it.
 */
public abstract class ActivityGestureSettingsBinding extends ViewDataBinding {
    @NonNull
    public final MyTitleBar mTopBar;

    @NonNull
    public final LinearLayout clLeftEar;

    @NonNull
    public final LinearLayout clShortPress;

    @NonNull
    public final TextView tvLeftShortPress;

    @NonNull
    public final LinearLayout clDoubleClick;

    @NonNull
    public final TextView tvLeftDoubleClick;

    @NonNull
    public final LinearLayout clThreeStrikes;

    @NonNull
    public final TextView tvLeftThreeClick;

    @NonNull
    public final LinearLayout clFourStrikes;

    @NonNull
    public final TextView tvLeftFourClick;

    @NonNull
    public final LinearLayout clFiveStrikes;

    @NonNull
    public final TextView tvLeftFiveClick;

    @NonNull
    public final LinearLayout clLeftLongPress;

    @NonNull
    public final TextView tvLeftLongPress;

    @NonNull
    public final LinearLayout clRightEar;

    @NonNull
    public final LinearLayout clRightShortPress;

    @NonNull
    public final TextView tvRightShortPress;

    @NonNull
    public final LinearLayout clRightDoubleClick;

    @NonNull
    public final TextView tvRightDoubleClick;

    @NonNull
    public final LinearLayout clRightThreeStrikes;

    @NonNull
    public final TextView tvRightThreeClick;

    @NonNull
    public final LinearLayout clRightFourStrikes;

    @NonNull
    public final TextView tvRightFourClick;

    @NonNull
    public final LinearLayout clRightFiveStrikes;

    @NonNull
    public final TextView tvRightFiveClick;

    @NonNull
    public final LinearLayout clRightLongPress;

    @NonNull
    public final TextView tvRightLongPress;

    protected ActivityGestureSettingsBinding(Object bindingComponent, View root, int localFieldCount, MyTitleBar mTopBar, LinearLayout clLeftEar, LinearLayout clShortPress, TextView tvLeftShortPress, LinearLayout clDoubleClick, TextView tvLeftDoubleClick, LinearLayout clThreeStrikes, TextView tvLeftThreeClick, LinearLayout clFourStrikes, TextView tvLeftFourClick, LinearLayout clFiveStrikes, TextView tvLeftFiveClick, LinearLayout clLeftLongPress, TextView tvLeftLongPress, LinearLayout clRightEar, LinearLayout clRightShortPress, TextView tvRightShortPress, LinearLayout clRightDoubleClick, TextView tvRightDoubleClick, LinearLayout clRightThreeStrikes, TextView tvRightThreeClick, LinearLayout clRightFourStrikes, TextView tvRightFourClick, LinearLayout clRightFiveStrikes, TextView tvRightFiveClick, LinearLayout clRightLongPress, TextView tvRightLongPress) {
        super(bindingComponent, root, localFieldCount);
        this.mTopBar = mTopBar;
        this.clLeftEar = clLeftEar;
        this.clShortPress = clShortPress;
        this.tvLeftShortPress = tvLeftShortPress;
        this.clDoubleClick = clDoubleClick;
        this.tvLeftDoubleClick = tvLeftDoubleClick;
        this.clThreeStrikes = clThreeStrikes;
        this.tvLeftThreeClick = tvLeftThreeClick;
        this.clFourStrikes = clFourStrikes;
        this.tvLeftFourClick = tvLeftFourClick;
        this.clFiveStrikes = clFiveStrikes;
        this.tvLeftFiveClick = tvLeftFiveClick;
        this.clLeftLongPress = clLeftLongPress;
        this.tvLeftLongPress = tvLeftLongPress;
        this.clRightEar = clRightEar;
        this.clRightShortPress = clRightShortPress;
        this.tvRightShortPress = tvRightShortPress;
        this.clRightDoubleClick = clRightDoubleClick;
        this.tvRightDoubleClick = tvRightDoubleClick;
        this.clRightThreeStrikes = clRightThreeStrikes;
        this.tvRightThreeClick = tvRightThreeClick;
        this.clRightFourStrikes = clRightFourStrikes;
        this.tvRightFourClick = tvRightFourClick;
        this.clRightFiveStrikes = clRightFiveStrikes;
        this.tvRightFiveClick = tvRightFiveClick;
        this.clRightLongPress = clRightLongPress;
        this.tvRightLongPress = tvRightLongPress;
    }

    @NonNull
    public static ActivityGestureSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_gesture_settings, root, attachToRoot);
    }
}
