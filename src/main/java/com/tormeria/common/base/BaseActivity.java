package com.tormeria.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

/**
 * Activity base: inflates the binding B and creates the view model VM that the subclass names,
 * then runs the hooks initData, initViews, addObserve and loadData in that order.
 */
public class BaseActivity<VM extends BaseViewModel, B extends ViewBinding> extends AppCompatActivity {
    protected static final String TAG = "BaseActivity";
    protected B mBinding;
    protected VM mViewModel;
    protected Context context;
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mFragmentManager = getSupportFragmentManager();
        mBinding = BindingReflect.binding(getClass(), getLayoutInflater(), null);
        setContentView(mBinding.getRoot());
        mViewModel = BindingReflect.viewModel(this, getClass());
        initData();
        initViews(savedInstanceState);
        initViews();
        addObserve();
        loadData();
    }

    protected void initData() {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void addObserve() {
    }

    protected void loadData() {
    }

    /** Light status bar (dark icons) when light is true, else dark (light icons). */
    protected void setStatusBarColor(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Shows fragment in the container (added once under the tag index, shown again later). */
    protected void selectFragment(int containerId, Fragment fragment, int index) {
        String tag = String.valueOf(index);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment.isAdded()) ft.show(fragment);
        else ft.add(containerId, fragment, tag);
        ft.commitAllowingStateLoss();
    }
}
