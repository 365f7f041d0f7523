/*
 * A lazily created single instance with its own IO coroutine scope. loadData fetches in the
 * background and writes to CacheManager, while saveCacheDialogAdv writes the dialog list at once
 * under a fixed key.
 */
package com.tormeria.commponent.module.manager

import android.content.Context
import com.google.gson.Gson
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.storage.CacheManager
import com.tormeria.common.storage.model.AdvEntity
import com.tormeria.common.utils.SystemUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** In-house adverts: loads the banner list of an advert type and keeps the last lists shown. */
class AdvManger private constructor() {
    /**
     * SupervisorJob keeps one failed load from cancelling other loads running on this scope.
     * Nothing here cancels the scope, so it lives as long as the instance.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Loads the platform-2 adverts of advType and caches them as JSON under "adv_<type>". */
    fun loadData(context: Context, advType: Int) {
        scope.launch {
            try {
                val result = RetrofitManager.getInstance().apiWake().loadAdBannerRetrofit(
                    BasicRequest.AdData(advType.toString(), "2", SystemUtils.getLanguage().language)
                )
                // A failed or empty response leaves the list cached earlier under that key
                // untouched.
                if (result.isSuccess() && result.data != null) {
                    CacheManager.saveString("adv_$advType", Gson().toJson(result.data))
                }
            } catch (e: Exception) {
                // Network and parsing errors are caught and logged, so they don't escape the
                // launched coroutine.
                LogUtils.e(TAG, "loadData $advType: ${e.message}")
            }
        }
    }

    fun saveCacheDialogAdv(list: List<AdvEntity>) {
        // Replaces the previous dialog list; an empty list is stored as the JSON text [].
        CacheManager.saveString(KEY_DIALOG_ADV, Gson().toJson(list))
    }

    companion object {
        private const val TAG = "AdvManger"
        private const val KEY_DIALOG_ADV = "adv_dialog"
        private val INSTANCE by lazy { AdvManger() }

        @JvmStatic
        fun getInstance(): AdvManger = INSTANCE
    }
}
