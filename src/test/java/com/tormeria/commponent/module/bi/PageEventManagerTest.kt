/*
 * Robolectric tests of how page and click events are cached and later uploaded. Each test sets the
 * cache flag and the tracking number in SPUtils, fires a connectivity change by hand, feeds
 * PageEventManager, and checks the local event table and the server's event count. Uploads run off
 * the test thread, so the tests poll the cache while idling the main looper.
 */
package com.tormeria.commponent.module.bi

import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.tormeria.common.base.BaseApplication
import com.tormeria.common.base.BaseCallback
import com.tormeria.commponent.module.data.EventData
import com.tormeria.commponent.module.data.HiDataManager
import com.tormeria.module.device.work.temp.NetWorkChangeBroadcast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.tormeria.host.TestServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PageEventManagerTest {
    private fun cached(): List<EventData> {
        var list: List<EventData> = emptyList()
        // Returns whatever the callback set before queryEventData returned; a callback that
        // arrives later leaves the list empty.
        HiDataManager.queryEventData(0, BaseCallback { _, data -> list = data })
        return list
    }

    private fun networkChange() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Delivers CONNECTIVITY_ACTION straight to the receiver with the current network info, so
        // its first-run and upload checks run without a system broadcast.
        NetWorkChangeBroadcast().onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm!!.activeNetworkInfo))
    }

    @Test
    fun pageAndClickAreCachedAndUploadedAtTheTrackingNumber() {
        val server = TestServer.get()
        val before = server.eventCount()
        SPUtils.getInstance().put("PAGE_EVENT_CACHE", true)
        SPUtils.getInstance().put("android_tracking_number", 3)
        networkChange()
        val manager = PageEventManager.get()
        manager.onPageStart(PageEventConstants.PAGE_SPLASH)
        manager.onPageEnd(PageEventConstants.PAGE_SPLASH)
        manager.onEventMessage(PageEventConstants.EVENT_HOME_STEP, "card")

        // The start and end of one page make a single cached entry (optType 1), and the click
        // makes a second (optType 2); nothing has been uploaded yet.
        val events = cached()
        assertEquals(listOf(PageEventConstants.PAGE_SPLASH, PageEventConstants.EVENT_HOME_STEP), events.map { it.optKey })
        assertEquals(listOf(1, 2), events.map { it.optType })
        assertEquals("card", events[1].otherValue)
        assertEquals(before, server.eventCount())

        // The third event reaches the tracking number of 3, so the cache goes out as one upload
        // and is emptied; the loop waits up to 100 times 50 ms.
        manager.onPage(PageEventConstants.PAGE_DEVICE_ID)
        for (i in 0 until 100) {
            if (cached().isEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(before + 1, server.eventCount())
        assertTrue(cached().isEmpty())
    }

    @Test
    fun withoutATrackingNumberTenEventsMakeOneUpload() {
        val server = TestServer.get()
        SPUtils.getInstance().put("PAGE_EVENT_CACHE", true)
        // With no tracking number stored, ten events lead to exactly one upload that carries them
        // all.
        SPUtils.getInstance().remove("android_tracking_number")
        networkChange()
        val before = server.eventCount()
        val manager = PageEventManager.get()
        repeat(10) { manager.onEventMessage(PageEventConstants.EVENT_HOME_STEP, "$it") }
        for (i in 0 until 100) {
            if (cached().isEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(cached().isEmpty())
        assertEquals(before + 1, server.eventCount())
    }

    @Test
    fun firstNetworkChangeClearsTheCacheOfAnEarlierInstall() {
        // Without the flag, the next connectivity change acts as a first run: it empties any
        // earlier cache and then sets the flag.
        SPUtils.getInstance().remove("PAGE_EVENT_CACHE")
        HiDataManager.saveEventData(EventData(optKey = "old"))
        networkChange()
        assertTrue(cached().isEmpty())
        assertTrue(SPUtils.getInstance().getBoolean("PAGE_EVENT_CACHE"))
    }
}
