/*
 * Robolectric tests of the course screens against the TestServer reached through RetrofitManager.
 * Each test registers and logs in its own user, drives fragments and activities on the main
 * looper, and checks both the UI and what the server stored. A dynamic proxy in ServiceManager's
 * private deviceService field reports a connection and keeps each byte-array frame sent, so tests
 * compare frames with WatchOrderService.frame.
 */
package com.tormeria.feature.course

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aigestudio.wheelpicker.WheelPicker
import com.tormeria.common.GlobalLiveDataManager
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.storage.UserDao
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.ble.WatchOrderService
import com.tormeria.commponent.module.device.DeviceManagerService
import com.tormeria.feature.course.activity.CourseDetailShareActivity
import com.tormeria.feature.course.activity.CourseGoActivity
import com.tormeria.feature.course.activity.CourseListActivity
import com.tormeria.feature.course.activity.CourseTrainListActivity
import com.tormeria.feature.course.activity.TrainActivity
import com.tormeria.feature.course.adapter.CourseSectionAdapter
import com.tormeria.feature.course.dialog.PlanTipDialog
import com.tormeria.feature.course.fragment.CourseMainFragment
import com.tormeria.feature.course.fragment.TImePickerViewDialogFragment
import com.tormeria.feature.course.fragment.TrainingPlanFragment
import com.tormeria.host.EmulatedProcess
import com.tormeria.host.TestServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Course jobs J33-J35 against the stand-in server; a recording device service stands for the watch link. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {
    private val server = TestServer.get()
    private val frames = mutableListOf<ByteArray>()
    private val api get() = RetrofitManager.getInstance()

    @Before
    fun setUp() {
        EmulatedProcess.freshFileProvider()
        // The proxy answers isConnected with true and records sendData's first argument when it is
        // a ByteArray; every other method gets null.
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceManagerService::class.java)) { _, m, args ->
            when (m.name) {
                "isConnected" -> true
                "sendData" -> { if (args[0] is ByteArray) frames.add(args[0] as ByteArray); null }
                else -> null
            }
        }
        // The field is static, hence the null receiver; tearDown sets it back to null so the proxy
        // does not carry into the next test.
        deviceField().set(null, device)
    }

    @After
    fun tearDown() {
        deviceField().set(null, null)
        // Undoes the computation-scheduler override that the countdown training test installs.
        RxJavaPlugins.reset()
    }

    /**
     * Reads the private field by reflection, so renaming it makes this throw NoSuchFieldException.
     */
    private fun deviceField() = ServiceManager::class.java.getDeclaredField("deviceService").apply { isAccessible = true }

    /**
     * Sends a code, registers with the code the server recorded for that address, logs in, saves
     * the user locally and returns its uid; runBlocking runs the suspend calls in order on the
     * test thread.
     */
    private fun login(email: String): Long = runBlocking {
        api.apiAccount().sendCode(BasicRequest.SendCode(email))
        api.apiAccount().register(BasicRequest.Register(email, server.lastCode(email), "secret1", 2))
        val user = api.apiAccount().login(BasicRequest.Login(email, "secret1")).data
        UserDao.saveUserByInfo(user)
        user.uid.toLong()
    }

    /**
     * Polls up to 200 times, idling the looper before each check and sleeping 25 ms after each
     * miss, so it stops after about 5 s without failing; callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun detail(id: Int): CourseDetailBean = runBlocking { api.apiWakeTrain().getCourseDetail(id).data }

    /**
     * Adds the fragment to a bare AppCompatActivity's content view synchronously, then drains the
     * main looper so the view and first loads run.
     */
    private fun host(fragment: androidx.fragment.app.Fragment): AppCompatActivity {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return a
    }

    // J33: the course home lists each type with its courses, banners route by jump type, all courses has a tab per type
    @Test
    fun j33_courseHomeAndList() {
        login("course33@mail.example")
        val home = CourseMainFragment()
        val a = host(home)
        val rv = home.requireView().findViewById<RecyclerView>(R.id.rvCourse)!!
        // Nine rows in all; the first three are one type row (type 0) and two course rows (type
        // 1).
        waitFor { (rv.adapter?.itemCount ?: 0) == 9 }
        val adapter = rv.adapter as CourseSectionAdapter
        assertEquals(listOf(0, 1, 1), adapter.data.take(3).map { it.type })
        assertEquals("Fat burning", adapter.data[0].name)
        // Measured and laid out by hand so that view holders exist to click.
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(CourseTrainListActivity::class.java.name, open.component!!.className)
        assertEquals(adapter.data[1].id, open.getIntExtra("id", 0))

        // banner jumpType 1 and the course page's click both open the plan setting
        val banner = home.requireView().findViewById<com.youth.banner.Banner>(R.id.banner)!!
        // The banner's tag is read as its image list, and two entries mean its data has arrived.
        waitFor { (banner.tag as? List<*>)?.size == 2 }
        banner.getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog() is PlanTipDialog }
        assertTrue(ShadowDialog.getLatestDialog() is PlanTipDialog)
        ShadowDialog.getLatestDialog().dismiss()
        // Reset so the next wait sees only a dialog opened by the live-data value.
        ShadowDialog.reset()
        GlobalLiveDataManager.getInstance().courseH5ClickLiveData.value = 1
        waitFor { ShadowDialog.getLatestDialog() is PlanTipDialog }
        assertTrue(ShadowDialog.getLatestDialog() is PlanTipDialog)

        home.requireView().findViewById<View>(R.id.clAllCourse)!!.performClick()
        assertEquals(CourseListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val list = Robolectric.buildActivity(CourseListActivity::class.java).setup().get()
        val pager = list.findViewById<ViewPager>(R.id.viewpage)!!
        // One tab for each course type, titled with the type names in the order given.
        waitFor { pager.adapter?.count == 3 }
        assertEquals(listOf("Fat burning", "Strength", "Stretching"), (0 until 3).map { pager.adapter!!.getPageTitle(it).toString() })
    }

    // J34: 3-2-1-GO tells the watch and opens the training; kcal per action second, rests counted once, saved on the server
    @Test
    fun j34_countdownTrainingSaved() {
        val uid = login("course34@mail.example")
        val bean = detail(1)
        // Every media file reports a 500 ms duration and no preparation delay, so the countdown
        // sounds end quickly.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) } // the "go" sound
        val go = Robolectric.buildActivity(CourseGoActivity::class.java,
            Intent().putExtra("data", bean).putExtra("id", 1)).setup().get()
        // Opening the countdown sends the train-status command with argument 0 as the first frame.
        assertArrayEquals(WatchOrderService.frame(WatchOrderService.CMD_TRAIN_STATUS, 0), frames[0])
        // Five seconds of looper time play the whole countdown, which then starts TrainActivity
        // and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next = shadowOf(go).nextStartedActivity
        assertEquals(TrainActivity::class.java.name, next.component!!.className)
        assertTrue(go.isFinishing)
        // a countdown left at once stays at 3 (its cancel does not chain the next step)
        val left = Robolectric.buildActivity(CourseGoActivity::class.java,
            Intent().putExtra("data", bean).putExtra("id", 1)).create().destroy().get()
        // If cancelling chained the next step, these tasks would move the first digit past 3.
        repeat(1000) { shadowOf(Looper.getMainLooper()).runOneTask() } // a chained countdown never ends
        assertEquals("3", left.findViewById<TextView>(R.id.tvRolling1)!!.text.toString())

        val clock = TestScheduler()
        // RxJava computation timers now run on the TestScheduler, so training time passes only
        // through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val train = Robolectric.buildActivity(TrainActivity::class.java, next).setup().get()
        Thread.sleep(300) // the view model starts its timer on the IO dispatcher
        // At most 120 simulated seconds: each round moves the Rx clock and the looper by one
        // second and stops early once the activity finishes or the server holds a movement.
        for (i in 0 until 120) {
            if (train.isFinishing || server.movements(uid).isNotEmpty()) break
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        waitFor { server.movements(uid).isNotEmpty() }
        val saved = server.movements(uid)[0]
        // 15 kcal over 90 s of video = 0.17 kcal a second, 90 action seconds
        assertEquals(15.3, saved.get("kcal").asDouble, 1e-6)
        val tv = train.findViewById<TextView>(R.id.tvTime)!!.text.toString()
        // tvTime is read as mm:ss; for example, 01:50 gives 1 * 60 + 50 = 110 seconds.
        val shown = tv.substringBefore(':').toInt() * 60 + tv.substringAfter(':').toInt()
        assertEquals(shown, saved.get("duration").asInt)
        // 90 s of actions and two 10 s rests (none after the last action)
        assertEquals(110, shown)
        assertEquals(1, saved.get("courseId").asInt)
        waitFor { train.isFinishing }
        assertTrue(train.isFinishing)
    }

    // J34: the plan is set through tip and time picker, saved, shown with this week's figures and sent to the watch
    @Test
    fun j34_planSavedAndSentToWatch() {
        login("course34plan@mail.example")
        runBlocking {
            // Stores one earlier movement worth 12.5 kcal for this user, which becomes this week's
            // kcal in the summary.
            api.apiWake().saveMovementData(6, System.currentTimeMillis() / 1000, TrainEntityBean.SaveSportMovementBean(
                UserDao.getUid().toInt(), 1, 1, 11, "x", 0, "", 1, 3, 60, 1, System.currentTimeMillis() / 1000, 12.5, 0))
        }
        val plan = TrainingPlanFragment()
        host(plan)
        // Starts the same flow as a banner click: the tip dialog, whose confirm opens the time
        // picker under the tag remindTime.
        plan.onAdBannerClick()
        waitFor { ShadowDialog.getLatestDialog() is PlanTipDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val picker = plan.childFragmentManager.findFragmentByTag("remindTime") as TImePickerViewDialogFragment
        // Positions 7 and 30 give 07:30, saved as remindTime and sent as the first two values of
        // the plan frame.
        picker.requireView().findViewById<WheelPicker>(R.id.wheelPicker2)!!.setSelectedItemPosition(7)
        picker.requireView().findViewById<WheelPicker>(R.id.wheelPicker3)!!.setSelectedItemPosition(30)
        picker.requireView().findViewById<View>(R.id.tvOk)!!.performClick()
        waitFor { frames.any { it[1].toInt() == WatchOrderService.CMD_TRAIN_PLAN } }

        val saved = runBlocking { api.apiWakeTrain().getPlanInfo().data }
        // The test picks no weekdays, so 1, 3 and 5 are what the flow saves on its own.
        assertEquals(listOf(1, 3, 5), saved.weekDays)
        assertEquals("07:30", saved.remindTime)
        // java.time numbers Monday as 1 through Sunday as 7, which matches the day values used in
        // the frame.
        val today = LocalDate.now().dayOfWeek.value
        fun done(d: Int) = if (d == today) 1 else 0
        // Frame values: hour 7, minute 30, count 3, then each plan day with a done flag; only
        // today is flagged, because of the movement saved today.
        val expected = WatchOrderService.frame(WatchOrderService.CMD_TRAIN_PLAN, 7, 30, 3,
            1, done(1).toByte(), 3, done(3).toByte(), 5, done(5).toByte())
        assertArrayEquals(expected, frames.last { it[1].toInt() == WatchOrderService.CMD_TRAIN_PLAN })
        val info = plan.requireView().findViewById<TextView>(R.id.tvWeekInfo)!!
        waitFor { info.text.isNotEmpty() }
        // Format arguments: days done this week (1 only if today is a plan day), plan days (3),
        // and kcal (12.5).
        assertEquals(plan.getString(R.string.course_week_info, if (today in listOf(1, 3, 5)) 1 else 0, 3, 12.5), info.text.toString())
    }

    // J35: sharing saves the snapshot, raises the share count, opens the share sheet and ends with RESULT_OK
    @Test
    fun j35_shareRaisesCountThenResultOk() {
        login("course35@mail.example")
        val before = detail(2).shareNum
        val a = Robolectric.buildActivity(CourseDetailShareActivity::class.java,
            Intent().putExtra("id", 2).putExtra("bean", detail(2))).setup().get()
        a.findViewById<View>(R.id.btnShare)!!.performClick()
        // The share button first starts a chooser; the count update and RESULT_OK arrive
        // afterwards, asynchronously.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivity.action)
        waitFor { shadowOf(a).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // A fresh detail read shows the server raised the count by exactly one.
        assertEquals(before + 1, detail(2).shareNum)
    }
}
