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
 * Binds the views of activity_gesture_settings.xml found by id; the layout binds no variables.
 */
public class ActivityGestureSettingsBindingImpl extends ActivityGestureSettingsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mTopBar, 1);
        sViewsWithIds.put(R.id.cl_left_ear, 2);
        sViewsWithIds.put(R.id.cl_short_press, 3);
        sViewsWithIds.put(R.id.tv_left_short_press, 4);
        sViewsWithIds.put(R.id.cl_double_click, 5);
        sViewsWithIds.put(R.id.tv_left_double_click, 6);
        sViewsWithIds.put(R.id.cl_three_strikes, 7);
        sViewsWithIds.put(R.id.tv_left_three_click, 8);
        sViewsWithIds.put(R.id.cl_four_strikes, 9);
        sViewsWithIds.put(R.id.tv_left_four_click, 10);
        sViewsWithIds.put(R.id.cl_five_strikes, 11);
        sViewsWithIds.put(R.id.tv_left_five_click, 12);
        sViewsWithIds.put(R.id.cl_left_longPress, 13);
        sViewsWithIds.put(R.id.tv_left_long_press, 14);
        sViewsWithIds.put(R.id.cl_right_ear, 15);
        sViewsWithIds.put(R.id.cl_right_short_press, 16);
        sViewsWithIds.put(R.id.tv_right_short_press, 17);
        sViewsWithIds.put(R.id.cl_right_double_click, 18);
        sViewsWithIds.put(R.id.tv_right_double_click, 19);
        sViewsWithIds.put(R.id.cl_right_three_strikes, 20);
        sViewsWithIds.put(R.id.tv_right_three_click, 21);
        sViewsWithIds.put(R.id.cl_right_four_strikes, 22);
        sViewsWithIds.put(R.id.tv_right_four_click, 23);
        sViewsWithIds.put(R.id.cl_right_five_strikes, 24);
        sViewsWithIds.put(R.id.tv_right_five_click, 25);
        sViewsWithIds.put(R.id.cl_right_longPress, 26);
        sViewsWithIds.put(R.id.tv_right_long_press, 27);
    }

    private long mDirtyFlags = -1;

    public ActivityGestureSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    private ActivityGestureSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MyTitleBar) bindings[1],
                (LinearLayout) bindings[2],
                (LinearLayout) bindings[3],
                (TextView) bindings[4],
                (LinearLayout) bindings[5],
                (TextView) bindings[6],
                (LinearLayout) bindings[7],
                (TextView) bindings[8],
                (LinearLayout) bindings[9],
                (TextView) bindings[10],
                (LinearLayout) bindings[11],
                (TextView) bindings[12],
                (LinearLayout) bindings[13],
                (TextView) bindings[14],
                (LinearLayout) bindings[15],
                (LinearLayout) bindings[16],
                (TextView) bindings[17],
                (LinearLayout) bindings[18],
                (TextView) bindings[19],
                (LinearLayout) bindings[20],
                (TextView) bindings[21],
                (LinearLayout) bindings[22],
                (TextView) bindings[23],
                (LinearLayout) bindings[24],
                (TextView) bindings[25],
                (LinearLayout) bindings[26],
                (TextView) bindings[27]);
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
