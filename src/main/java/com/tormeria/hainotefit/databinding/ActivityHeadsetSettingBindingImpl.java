package com.tormeria.hainotefit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;

/**
 * Binds the views of activity_headset_setting.xml found by id; the layout binds no variables.
 */
public class ActivityHeadsetSettingBindingImpl extends ActivityHeadsetSettingBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mTopBar, 1);
        sViewsWithIds.put(R.id.tv_device_name, 2);
        sViewsWithIds.put(R.id.ll_eq, 3);
        sViewsWithIds.put(R.id.tv_eq_value, 4);
        sViewsWithIds.put(R.id.ll_gesture, 5);
        sViewsWithIds.put(R.id.ll_language, 6);
        sViewsWithIds.put(R.id.ll_show_down, 7);
        sViewsWithIds.put(R.id.tv_show_down_value, 8);
        sViewsWithIds.put(R.id.ll_update, 9);
        sViewsWithIds.put(R.id.tv_version, 10);
        sViewsWithIds.put(R.id.ll_user_setting, 11);
    }

    private long mDirtyFlags = -1;

    public ActivityHeadsetSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityHeadsetSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MyTitleBar) bindings[1],
                (TextView) bindings[2],
                (LinearLayout) bindings[3],
                (TextView) bindings[4],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[7],
                (TextView) bindings[8],
                (LinearLayout) bindings[9],
                (TextView) bindings[10],
                (LinearLayout) bindings[11]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
