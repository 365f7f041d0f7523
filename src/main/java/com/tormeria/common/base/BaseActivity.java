package com.tormeria.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

/**
 * Activity base: inflates the binding B and creates the view model VM that the subclass names,
 * then runs the hooks initData, initViews, addObserve and loadData in that order.
 */
public class BaseActivity<VM extends BaseViewModel, B extends ViewBinding> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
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

    /**
     * Light status bar (dark icons) when true, else a transparent bar over the content.
     */
    protected void setStatusBarColor(boolean light) {
        android.view.Window window = getWindow();
        if (light) {
            window.setStatusBarColor(android.graphics.Color.WHITE);
            window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
