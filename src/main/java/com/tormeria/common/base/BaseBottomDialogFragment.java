/*
 * Base for bottom-sheet dialogs. onCreateView inflates the binding named by the subclass's second
 * type argument, then onViewCreated creates the view model from the first, and initViews runs
 * last. This order means both fields are set before a subclass hook uses them.
 */
package com.tormeria.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet base: binding and view model as in BaseFragment, then initViews.
 */
public class BaseBottomDialogFragment<VM extends BaseViewModel, B extends ViewBinding> extends BottomSheetDialogFragment {
    protected B mBinding;
    protected VM mViewModel;
    /**
     * Null until setDialogListener is called, so a subclass has to check it before reporting a
     * confirmed value.
     */
    protected OnDialogListener mDialogListener;

    /** What the sheet hands back when confirmed. */
    public interface OnDialogListener {
        void onConfirmClickListener(String value);
    }

    public void setDialogListener(OnDialogListener listener) {
        mDialogListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = BindingReflect.binding(getClass(), inflater, container);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BindingReflect asks ViewModelProvider with this fragment as owner, so the view model
        // lives in the fragment's ViewModelStore and is reused across configuration changes.
        mViewModel = BindingReflect.viewModel(this, getClass());
        initViews(savedInstanceState);
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }
}
