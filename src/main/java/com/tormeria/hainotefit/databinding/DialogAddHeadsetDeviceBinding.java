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
 * Data binding of res/layout/dialog_add_headset_device.xml; DialogAddHeadsetDeviceBindingImpl builds it.
 */
public abstract class DialogAddHeadsetDeviceBinding extends ViewDataBinding {
    protected DialogAddHeadsetDeviceBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static DialogAddHeadsetDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_add_headset_device, root, attachToRoot);
    }
}
