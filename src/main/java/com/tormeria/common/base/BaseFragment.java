/*
 * Base fragment. onCreateView inflates the binding from the second type argument. onViewCreated
 * gets the view model from the first and runs initData, initViews, addObserve and loadData in that
 * order. onResume calls lazyLoadData once. mContext is set in onAttach, before any of these view
 * hooks run.
 */
package com.tormeria.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment base: binding and view model as in BaseActivity; lazyLoadData runs on the first resume.
 */
public class BaseFragment<VM extends BaseViewModel, B extends ViewBinding> extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected B mBinding;
    protected VM mViewModel;
    public Context mContext;
    /**
     * Set on the first onResume and never cleared, so lazyLoadData runs once per fragment
     * instance, not once per view: when the view is destroyed and recreated, loadData runs again
     * but lazyLoadData does not.
     */
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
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
        mViewModel = BindingReflect.viewModel(this, getClass());
        initData();
        initViews();
        addObserve();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void addObserve() {
    }

    protected void loadData() {
    }

    public void lazyLoadData() {
    }
}
