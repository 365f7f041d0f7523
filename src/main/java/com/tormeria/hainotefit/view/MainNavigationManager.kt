package com.tormeria.hainotefit.view

import android.content.Context
import android.text.TextUtils
import com.tormeria.common.GlobalLiveDataManager
import com.tormeria.common.network.entity.AdModel
import com.tormeria.commponent.Navigator
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.h5.H5Config

/**
 * The main screen's bottom navigation: tab requests posted to GlobalLiveDataManager select the tab;
 * goPage and advJump open a link (an app route "/..." or a web page).
 */
class MainNavigationManager(activity: MainActivity) {

    init {
        GlobalLiveDataManager.getInstance().getMainNavigationLiveData().observe(activity) { event ->
            if (event != null) activity.selectPage(event.tabIndex)
        }
    }

    companion object {
        fun goPage(context: Context, url: String) {
            if (url.startsWith("/")) {
                Navigator.start(context, url)
            } else {
                ServiceManager.getH5Service().open(context, H5Config.Builder().setUrl(url).build())
            }
        }

        fun advJump(context: Context, model: AdModel) {
            val url = model.url
            if (!TextUtils.isEmpty(url)) goPage(context, url!!)
        }
    }
}
