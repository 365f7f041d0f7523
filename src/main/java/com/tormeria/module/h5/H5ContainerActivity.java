/*
 * Shows a web page from an H5Config passed as a serializable extra. The nested Service builds the
 * launch intent. initViews reads the config back, sets the title bar and loads the url in a
 * WebView with JavaScript enabled.
 */
package com.tormeria.module.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.NoViewModel;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.module.h5.H5Config;
import com.tormeria.commponent.module.h5.H5Service;
import com.tormeria.module.h5.databinding.ActivityH5ContainerBinding;

/**
 * The in-app web page: the config's title over the page at its url; back closes it.
 */
public class H5ContainerActivity extends BaseActivity<NoViewModel, ActivityH5ContainerBinding> {
    private static final String EXTRA_CONFIG = "h5_config";

    /** The app's H5Service: opens this screen. */
    public static class Service implements H5Service {
        @Override
        public void open(Context context, H5Config config) {
            Intent intent = new Intent(context, H5ContainerActivity.class).putExtra(EXTRA_CONFIG, config);
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs NEW_TASK, or startActivity throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        H5Config config = (H5Config) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // The config extra must be present, as Service.open sets it, because it is used without a
        // null check. A null title shows as blank.
        mBinding.titleBar.setTitle(config.getTitle() == null ? "" : config.getTitle());
        mBinding.titleBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.loadUrl(config.getUrl());
    }
}
