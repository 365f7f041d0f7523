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
 * Data binding of res/layout/dialog_round_corner.xml; DialogRoundCornerBindingImpl builds it.
 */
public abstract class DialogRoundCornerBinding extends ViewDataBinding {
    protected DialogRoundCornerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static DialogRoundCornerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_round_corner, root, attachToRoot);
    }
}
