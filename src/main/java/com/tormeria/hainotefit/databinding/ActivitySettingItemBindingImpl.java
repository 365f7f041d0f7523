package com.tormeria.hainotefit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;

/**
 * Binds the views of activity_setting_item.xml found by id; the layout binds no variables.
 */
public class ActivitySettingItemBindingImpl extends ActivitySettingItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mTopBar, 1);
        sViewsWithIds.put(R.id.tv_ears_type, 2);
        sViewsWithIds.put(R.id.rg_function, 3);
        sViewsWithIds.put(R.id.rb_0, 4);
        sViewsWithIds.put(R.id.rb_1, 5);
        sViewsWithIds.put(R.id.rb_2, 6);
        sViewsWithIds.put(R.id.rb_3, 7);
        sViewsWithIds.put(R.id.rb_4, 8);
        sViewsWithIds.put(R.id.rb_5, 9);
        sViewsWithIds.put(R.id.rb_6, 10);
        sViewsWithIds.put(R.id.rb_11, 11);
        sViewsWithIds.put(R.id.rb_13, 12);
    }

    private long mDirtyFlags = -1;

    public ActivitySettingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ActivitySettingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MyTitleBar) bindings[1],
                (TextView) bindings[2],
                (RadioGroup) bindings[3],
                (RadioButton) bindings[4],
                (RadioButton) bindings[5],
                (RadioButton) bindings[6],
                (RadioButton) bindings[7],
                (RadioButton) bindings[8],
                (RadioButton) bindings[9],
                (RadioButton) bindings[10],
                (RadioButton) bindings[11],
                (RadioButton) bindings[12]);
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
