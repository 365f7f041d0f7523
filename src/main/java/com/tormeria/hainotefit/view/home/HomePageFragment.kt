/*
 * Drives the home tab: a two-column grid of health-data cards, a menu strip, a step summary panel
 * and a bottom promotion list, each drawn from HomePageViewModel LiveData observed in addObserve.
 * A pull-to-refresh starts a watch sync chain: syncData sends a time sync and then a heart-rate
 * sync from the stored last-refresh time, the EventBus write-result handler then requests sleep
 * data, and GetBleDataOver saves the timestamp, ends the spinner and sets deviceRefreshData, whose
 * observer reloads data and starts background uploads. Device connection, home card edits,
 * health-data changes and unit or goal LiveData each trigger a narrower reload. The listeners
 * registered in initViews are removed in onDestroy, so the two lists must stay paired. syncData
 * and onTimeOutEvent share currentTime and lastTime.
 */
package com.tormeria.hainotefit.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.tormeria.common.GlobalLiveDataManager
import com.tormeria.common.HealthChangeManager
import com.tormeria.common.PreferencesUtils
import com.tormeria.common.base.BaseFragment
import com.tormeria.common.event.MainNavigationEvent
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.entity.AdModel
import com.tormeria.common.network.entity.other.HomeMenuEntity
import com.tormeria.common.storage.AppConfigManager
import com.tormeria.common.storage.HealthWarningDao
import com.tormeria.common.storage.HomeCardManager
import com.tormeria.common.storage.NotifyViewManager
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.AdvEntity
import com.tormeria.common.temp.event.BleWriteResultEvent
import com.tormeria.common.temp.event.GetBleDataOver
import com.tormeria.common.temp.model.DeviceKeyInfo
import com.tormeria.common.utils.DateUtil
import com.tormeria.common.work.TimeOutBiz
import com.tormeria.commonui.utils.UIHelper
import com.tormeria.commonui.utils.ViewUtils
import com.tormeria.commonui.view.CommonNotifyView
import com.tormeria.commonui.viewHolder.LinearItemDecoration
import com.tormeria.commonui.viewHolder.SpaceItemDecoration
import com.tormeria.commponent.Navigator
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.bi.PageEventConstants
import com.tormeria.commponent.module.bi.PageEventManager
import com.tormeria.commponent.module.ble.BleOrderManager
import com.tormeria.commponent.module.course.HomeCourseFragment
import com.tormeria.commponent.module.data.HealthData
import com.tormeria.commponent.module.data.HiDataManager
import com.tormeria.commponent.module.device.DeviceManagerService
import com.tormeria.commponent.module.device.DeviceState
import com.tormeria.commponent.module.device.DeviceStateListener
import com.tormeria.commponent.module.dialog.FullDialog
import com.tormeria.commponent.module.h5.H5Config
import com.tormeria.commponent.module.h5.H5Service
import com.tormeria.commponent.module.health.HealthWarningListener
import com.tormeria.commponent.module.health.StepHelp
import com.tormeria.commponent.module.manager.AdvManger
import com.tormeria.feature.device.KeepAliveUtils
import com.tormeria.feature.health.bean.StepSourceBean
import com.tormeria.feature.health.bloodGlucose.BloodGlucoseActivity
import com.tormeria.feature.health.bloodOxygen.BloodOxygenActivity
import com.tormeria.feature.health.bloodPressure.BloodPressureActivity
import com.tormeria.feature.health.breathe.BreatheActivity
import com.tormeria.feature.health.fatigue.FatigueActivity
import com.tormeria.feature.health.heart.HeartActivity
import com.tormeria.feature.health.immunity.ImmunityActivity
import com.tormeria.feature.health.sleep.SleepActivity
import com.tormeria.feature.health.step.StepActivity
import com.tormeria.feature.health.temperature.TemperatureActivity
import com.tormeria.feature.health.valid.ValidActivity
import com.tormeria.feature.health.weight.WeightActivity
import com.tormeria.feature.health.weight.WeightAddActivity
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.FragmentHomePageBinding
import com.tormeria.hainotefit.healthReport.HealthReportDialog
import com.tormeria.hainotefit.module.friend.ui.FriendHomeActivity
import com.tormeria.hainotefit.util.UnitConvertUtils
import com.tormeria.hainotefit.view.MainActivity
import com.tormeria.hainotefit.view.MainNavigationManager
import com.tormeria.hainotefit.view.MainUIActivity
import com.tormeria.hainotefit.view.adapter.MenuAdapter
import com.tormeria.hainotefit.view.adapter.WonderFulAdapter
import com.tormeria.hainotefit.view.dialog.StepSourceTipDialog
import com.tormeria.hainotefit.view.health.healthWarning.HealthWarningServiceOpenActivity
import com.tormeria.hainotefit.view.health.healthWarning.HealthWarningServiceUnOpenActivity
import com.tormeria.hainotefit.view.home.card.HealthDataAdapter
import com.tormeria.hainotefit.view.home.card.HealthMultiItemEntity
import com.tormeria.hainotefit.view.home.viewmodel.HomePageViewModel
import com.tormeria.hainotefit.view.sport.motionRecord.MotionRecordActivity
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment : BaseFragment<HomePageViewModel, FragmentHomePageBinding>() {
    /**
     * Set to the moment syncData starts a device sync and written back as the last-refresh time in
     * onTimeOutEvent, so the next sync starts from when this one began rather than when it ended;
     * it stays 0 until the first connected sync.
     */
    var currentTime: Long = 0
    /**
     * Start point sent with the heart-rate sync request, read per device MAC from preferences; a
     * stored 0 is replaced by currentTime, so a first sync asks from now onward.
     */
    var lastTime: Long = 0
    /**
     * One adapter for the fragment's life: dataLiveData replaces its whole list, while
     * notifyDataLiveData and the unit observers patch single positions in it.
     */
    private var itemAdapter: HealthDataAdapter = HealthDataAdapter()
    override fun initViews() {
        // The @Subscribe handlers below only run while registered, and they are the only place a
        // connected pull-to-refresh ends; every registration in this block is undone in onDestroy.
        EventBus.getDefault().register(this)
        service.registerStateChangeListener(mStateListener)
        HomeCardManager.getInstance().registerListener(mCardChangeListener)
        registerHealthDataListener()
        initAdapter()
        initClickListener()
        // The spinner is stopped in syncData when no device is connected; otherwise it is stopped
        // later by onBleWriteResultEvent or onTimeOutEvent.
        mBinding.refreshLayout.setOnRefreshListener {
            syncData()
            mViewModel.loadMenu(mContext)
        }
        UIHelper.setViewSize(mBinding.placeholderView, -1, UIHelper.dp2px(20f))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the keep-alive settings page re-evaluates
        // whether the tip may show.
        refreshKeepAliveNotifyView()
    }

    /**
     * Shows the tip only when the guide config flag is set and NotifyViewManager allows it, then
     * records the display time at once. This method only ever sets the view VISIBLE. The close
     * click stores false through setKeepAliveTip, and the confirm click opens the keep-alive
     * settings page through KeepAliveUtils.
     */
    private fun refreshKeepAliveNotifyView() {
        if (!AppConfigManager.getConfig().isGuide) return
        if (!NotifyViewManager.canShowKeepAliveTip()) return
        mBinding.notifyView.visibility = View.VISIBLE
        NotifyViewManager.refreshKeepAliveTipLastTime()
        mBinding.notifyView.setTitle(getString(R.string.keep_alive_setting_title))
        mBinding.notifyView.setContent(getString(R.string.keep_alive_setting_content))
        mBinding.notifyView.setBtnClickListener(object : CommonNotifyView.BtnClickListener {
            override fun onCloseClick() {
                NotifyViewManager.setKeepAliveTip(false)
            }

            override fun onConfirmClick() {
                KeepAliveUtils.jumpPage(mContext)
            }
        })
    }

    private fun initAdapter() {
        // Two columns, stacked vertically. The item animator is removed so that frequent per-card
        // updates redraw without a change animation.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mBinding.rvData.addItemDecoration(SpaceItemDecoration(UIHelper.dp2px(6f)))
        mBinding.rvData.setLayoutManager(manager)
        mBinding.rvData.adapter = itemAdapter
        mBinding.rvData.itemAnimator = null
        // The login check runs before anything else, so a logged-out user is sent to login even
        // for the edit-card entry. Each detail route logs a page event before navigating.
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            if (!UserDao.hasLogin()) {
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnItemClickListener
            }
            // The position comes from the adapter, so it indexes the same list that dataLiveData
            // last set.
            val entity: HealthMultiItemEntity = itemAdapter.data.get(position)
            // -1 is the "edit cards" item
            if (entity.type == -1) {
                editCardLaunch.launch(Intent(activity, EditHomeCardActivity::class.java))
                return@setOnItemClickListener
            }
            // The first entity's time is passed as "lastTime" so the detail page can open at the
            // latest record; an empty entity list leaves the key out.
            val bundle = Bundle()
            if (entity.entity.size > 0) bundle.putLong(
                "lastTime",
                entity.entity.get(0).time
            )
            // Maps a card's dataType to its detail page; for example, type 4 logs EVENT_HOME_BLOOD
            // and opens BloodPressureActivity with the bundle. Type 0 opens MotionRecordActivity
            // without the bundle, and types outside 0–11 do nothing.
            when (entity.dataType) {
                0 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_SPORT)
                    Navigator.start(mContext, MotionRecordActivity::class.java)
                }

                1 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_SLEEP)
                    Navigator.start(mContext, SleepActivity::class.java, bundle)
                }

                2 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_HEART)
                    Navigator.start(mContext, HeartActivity::class.java, bundle)
                }

                3 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_WEIGHT)
                    Navigator.start(mContext, WeightActivity::class.java, bundle)
                }

                4 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_BLOOD)
                    Navigator.start(mContext, BloodPressureActivity::class.java, bundle)
                }

                5 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_OXYGEN)
                    Navigator.start(
                        mContext, BloodOxygenActivity::class.java, bundle
                    )
                }

                6 -> {
                    PageEventManager.get()
                        .onEventMessage(PageEventConstants.EVENT_HOME_BLOOD_SUGAR)
                    Navigator.start(
                        mContext, BloodGlucoseActivity::class.java, bundle
                    )
                }

                7 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_PRESSURE)
                    Navigator.start(mContext, FatigueActivity::class.java, bundle)
                }

                8 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_TEMPERATURE)
                    Navigator.start(mContext, TemperatureActivity::class.java, bundle)
                }

                9 -> {
                    PageEventManager.get()
                        .onEventMessage(PageEventConstants.EVENT_HOME_RESPIRATORY_RATE)
                    Navigator.start(mContext, BreatheActivity::class.java, bundle)
                }

                10 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_IMMUNITY)
                    Navigator.start(mContext, ImmunityActivity::class.java, bundle)
                }

                11 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_METRE)
                    Navigator.start(
                        mContext, ValidActivity::class.java, bundle
                    )
                }
            }
        }
        // Child-view clicks handle only dataType 0 to 3; other types do nothing. Types 1 and 2
        // open their pages without the lastTime bundle, and type 3 opens the weight entry page
        // without logging an event.
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dataType =
                itemAdapter.data.get(position).dataType
            when (dataType) {
                0 -> {
                    //switch to the sport tab
                    GlobalLiveDataManager.getInstance().getMainNavigationLiveData()
                        .postValue(MainNavigationEvent.createSelectTab(1))
                    GlobalLiveDataManager.getInstance().getSportIndexLiveData()
                        .postValue(1)
                }

                1 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_SLEEP)
                    Navigator.start(
                        mContext, SleepActivity::class.java
                    )
                }

                2 -> {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_HEART)
                    Navigator.start(
                        mContext, HeartActivity::class.java
                    )
                }

                3 -> {
                    Navigator.start(
                        mContext, WeightAddActivity::class.java
                    )
                }
            }
        }
    }

    /**
     * The embedded course fragment is refreshed before the connection check, so it reloads even
     * with no device. When disconnected, local data is reloaded through load() and the spinner
     * ends at once. When connected, the spinner stays up until the BLE event handlers end it.
     */
    private fun syncData() {
        LogUtils.i(TAG, "syncData start")
        val fragment: HomeCourseFragment? =
            childFragmentManager.findFragmentById(R.id.homeCourseFragment) as HomeCourseFragment?
        fragment?.refresh("0")
        if (!service.isConnected()) {
            mBinding.refreshLayout.finishRefresh()
            mViewModel.load()
            Log.i(TAG, "设备未连接")
            return
        }
        // The time sync is queued ahead of the heart-rate data request so that the watch's clock
        // is set before it returns time-stamped records.
        val bytes = BleOrderManager.getWatchService().setTimeSync()
        service.sendData(bytes)
        val currentDeviceMac = service.currentDeviceMac
        val key = DeviceKeyInfo.getLastRefreshBandTimestampKey(currentDeviceMac)
        // The key is built from the current device MAC, so each watch keeps its own last-refresh
        // time.
        lastTime = PreferencesUtils.getLong(mContext, key, 0)
        currentTime = System.currentTimeMillis()
        if (lastTime == 0L) {
            lastTime = currentTime
        }

        service.sendData(BleOrderManager.getWatchService().setSyncDataHr(lastTime))
    }

    /**
     * Continues the sync chain that syncData started. When the first order's result arrives with
     * type 2, the spinner stops and the chain ends before any timer starts. Otherwise a TimeOutBiz
     * timer starts for this device and sleep data is requested from one day back. When the sleep
     * order's result arrives, type 2 stops the spinner and cancels that timer; any other type
     * calls setWake instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleWriteResultEvent(event: BleWriteResultEvent) {
        Log.i(TAG, "下拉回调指令：" + event.deviceOrder)
        if ("下拉同步时间数据2.0" == event.deviceOrder) {
            if (event.type == 2) {
                //刷新数据
                mBinding.refreshLayout.finishRefresh()
                return
            }
            TimeOutBiz.getInstance().start(service.currentDeviceMac)
            service.sendData(
                BleOrderManager.getWatchService()
                    .syncSleepData(DateUtil.addDay(System.currentTimeMillis(), -1))
            )
        } else if ("下拉同步睡眠数据" == event.deviceOrder) {
            if (event.type == 2) {
                //刷新数据
                mBinding.refreshLayout.finishRefresh()
                TimeOutBiz.getInstance().cancel()
                return
            }
            TimeOutBiz.getInstance().setWake()
        }
    }

    /**
     * Ends a successful device sync: it stores the currentTime captured in syncData as the
     * device's last-refresh time, stops the spinner, and sets deviceRefreshData so that its
     * observer runs deviceEventRefresh. Setting the value directly is valid because
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeOutEvent(event: GetBleDataOver) {
        LogUtils.i(TAG, "设备回传, 数据已经接收完毕")
        // Once the fragment is detached, the handler returns before touching preferences or the
        // binding.
        if (isDetached) return
        //执行刷新操作
        //更新最后同步时间
        val currentDeviceMac = service.currentDeviceMac
        PreferencesUtils.putLong(
            mContext,
            DeviceKeyInfo.getLastRefreshBandTimestampKey(currentDeviceMac),
            currentTime
        )
        mBinding.refreshLayout.finishRefresh()
        mViewModel.deviceRefreshData.setValue(true)
    }

    override fun lazyLoadData() {
        // initData runs first so the view model is prepared before autoRefresh shows the spinner,
        // making the first display follow the same path as a manual pull.
        mViewModel.initData(mContext)
        mBinding.refreshLayout.autoRefresh()
    }

    override fun addObserve() {
        mViewModel.dialogAdvListLiveData
            .observe(this) { list: List<AdvEntity> -> showAdvData(list) }
        mViewModel.menuLiveData.observe(this) { list: List<HomeMenuEntity> -> showMenuData(list) }
        // Replaces the card list, then requests data for every card's dataType in list order; for
        // example, cards of types [0, 2, 8] lead to getHealthData(0, 2, 8). The results return as
        // position/entity pairs through notifyDataLiveData.
        mViewModel.dataLiveData.observe(this) {
            itemAdapter.setList(it)
            mViewModel.getHealthData(*IntArray(it.size) { index -> it[index].dataType})
        }
        mViewModel.stepLiveData.observe(this) { healthData: List<HealthData>? ->
            if (healthData != null) {
                showStepRecord(healthData)
            }
        }
        mViewModel.bottomAdvLiveData
            .observe(this) { list: List<AdModel> -> showBottomAdv(list) }
        mViewModel.deviceRefreshData.observe(this) {
            deviceEventRefresh()
        }
        mViewModel.notifyDataLiveData
            .observe(this) { list: List<Pair<Int, HealthMultiItemEntity>> ->
                for (pair in list) {
                    // Patches cards one at a time.
                    itemAdapter.setData(pair.first, pair.second)
                }
            }
        // A distance or weight unit change rebinds every weight card (dataType 3) so its values
        // are formatted again. It then reloads steps and the sport card (type 0), since both show
        // distance.
        GlobalLiveDataManager.getInstance().getUnitLivedata().observe(this) {
            val data = itemAdapter.data
            if (data.isNotEmpty()) {
                for ((index, item) in data.withIndex()) {
                    //重量强制更新
                    if (item.dataType == 3) {
                        itemAdapter.notifyItemChanged(index)
                    }
                }
            }
            mViewModel.getStepList()
            mViewModel.getHealthData(0)
        }
        // A changed step goal only affects the step summary, so only the step list is reloaded.
        GlobalLiveDataManager.getInstance().getGoalNumLivedata().observe(this) { mViewModel.getStepList() }
        // Temperature cards (dataType 8) are rebound so that they format values in the new unit;
        // no data is fetched again.
        GlobalLiveDataManager.getInstance().getTemperatureUnitLivedata().observe(this) {
            itemAdapter.data.forEachIndexed { index, item ->
                if (item.dataType == 8) {
                    itemAdapter.notifyItemChanged(index)
                }
            }
        }
        // A changed motion record only affects the sport card, dataType 0.
        GlobalLiveDataManager.getInstance().getMotionRecordLiveData().observe(this) {
            mViewModel.getHealthData(0)
        }
    }

    /**
     * An empty list logs a message and shows nothing. Otherwise the list is handed to a new
     * FullDialog and then cached through AdvManger.
     */
    private fun showAdvData(list: List<AdvEntity>) {
        if (list.isEmpty()) {
            Log.i(TAG, "广告 query is null")
            return
        }
        val dialog = FullDialog(mContext)
        dialog.loadDialog(list, 29)
        AdvManger.getInstance().saveCacheDialogAdv(list)
    }

    /**
     * An empty list hides the strip. With more than four entries the strip scrolls horizontally;
     * with four or fewer it uses a grid whose span equals the entry count, so the items share one
     * row. For example, 3 entries give a single row of 3 columns, while 5 entries give a
     * horizontal scroller. Each call builds a new adapter.
     */
    private fun showMenuData(list: List<HomeMenuEntity>) {
        if (CollectionUtils.isEmpty(list)) {
            mBinding.rvMenu.visibility = View.GONE
            return
        }
        mBinding.rvMenu.visibility = View.VISIBLE
        val adapter = MenuAdapter(list.toMutableList())
        if (list.size > 4) {
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mBinding.rvMenu.layoutManager = linearLayoutManager
        } else {
            val layout = GridLayoutManager(mContext, list.size)
            mBinding.rvMenu.layoutManager = layout
        }
        mBinding.rvMenu.adapter = adapter
        // An empty jumpParam does nothing. Recognised codes open a native screen and return early.
        // Any other code falls through to the H5 page, which uses the entry's menuName as its
        // title and its jumpType as the URL.
        adapter.setOnItemClickListener { _, _, position ->
            val data: List<HomeMenuEntity> = adapter.data
            val jumpParam = data[position].jumpParam
            if (TextUtils.isEmpty(jumpParam)) return@setOnItemClickListener
            when (jumpParam) {
                "1" -> {
                    Navigator.start(mContext, FriendHomeActivity::class.java)
                    return@setOnItemClickListener
                }

                "13" -> {
                    // Requires login. An openState of 0 opens the not-yet-opened service page and
                    // any other value opens the opened page; the state is also passed along as
                    // "openType".
                    if (!UserDao.hasLogin()) {
                        Navigator.start(mContext, LoginActivity::class.java)
                        return@setOnItemClickListener
                    }
                    val openState = HealthWarningDao.openState()
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HEALTH_WARNING)
                    val activityClass =
                        if (openState == 0) HealthWarningServiceUnOpenActivity::class.java else HealthWarningServiceOpenActivity::class.java
                    val bundle = Bundle()
                    bundle.putInt("openType", openState)
                    Navigator.start(mContext, activityClass, bundle)
                    return@setOnItemClickListener
                }

                "14", "15", "16", "17", "30" -> {
                    (activity as MainActivity).selectPage(1)
                    return@setOnItemClickListener
                }
                "28"->{
                    HealthReportDialog.showHealthReportDialog(context)
                    return@setOnItemClickListener
                }
            }
            val service: H5Service = ServiceManager.getH5Service()
            val config = H5Config.Builder()
                .setTitle(data[position].menuName)
                .setUrl(data[position].jumpType).build()
            service.open(mContext, config)
        }
        ViewUtils.setViewRoundedCorner(mBinding.rvMenu)
    }

    /**
     * With no user, the goal defaults to 8000 steps and the uid to 0. StepHelp returns the steps,
     * calories and distance as a triple. The explanation icon shows only when at least one record
     * carries a device_name or has mac "Phone". Today's step count is saved under the yyyyMMdd
     * date parsed as an eight-digit integer.
     */
    private fun showStepRecord(list: List<HealthData>) {
        val user = UserDao.getUser()
        var goalNum = 8000
        var uid = 0L
        if (user != null) {
            goalNum = user.goalNum
            uid = user.uid
        }
        var calorie = 0
        var distance = 0f
        var step = 0
        val stepAllData = StepHelp.getStepAllData(list)
        step = stepAllData.first
        calorie = stepAllData.second
        distance = stepAllData.third

        if (list.isNotEmpty()) {
            if (list.any { !TextUtils.isEmpty(it.getOtherValueString("device_name")) || it.mac == "Phone" })
                mBinding.llSport.stepExplanationIv.visibility = View.VISIBLE
            else
                mBinding.llSport.stepExplanationIv.visibility = View.GONE
        } else {
            mBinding.llSport.stepExplanationIv.visibility = View.GONE
        }

        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale; the
        // distance goes through Km2Mile before being formatted to two places.
        val format = String.format(
            Locale.ENGLISH,
            "%.2f",
            UnitConvertUtils.getInstance().Km2Mile(distance)
        )
        //距离目标步数的差值
        val differentStep = goalNum - step
        if (differentStep > 0) {
            mBinding.llSport.tvSportDifferentStep.text =
                String.format(
                    getString(R.string.sport_step_different),
                    differentStep.toString()
                )
        } else {
            mBinding.llSport.tvSportDifferentStep.text =
                getString(R.string.tip_21_0113_2) + "  " + getString(R.string.standard)
        }
        val nowTime = DateUtil.toString(Date(System.currentTimeMillis()), "yyyyMMdd")
        mViewModel.saveStep(
            uid.toInt(),
            step,
            Integer.parseInt(nowTime)
        )
        // An empty list forces a progress count of 0, whatever StepHelp returned.
        mBinding.llSport.viewStep.setCurrentCount(goalNum, if (list.isNotEmpty()) step else 0)
        // The unit_gongli string is used when getUnit() returns 1, and the mile string for any
        // other value.
        val distancUnit =
            if (UnitConvertUtils.getInstance().getUnit() == 1) getString(R.string.unit_gongli) else getString(
                R.string.mile
            )

        mBinding.llSport.tvSportStepKacl.text =
            String.format(
                getString(R.string.sport_step_kacl),
                calorie
            )

        mBinding.llSport.tvSportStepDistance.text =
            String.format(
                getString(R.string.sport_step_discance), format, distancUnit
            )
    }

    /**
     * An empty list hides both the title and the list. Each click first navigates through advJump
     * and then logs an event: positions 0 and 1 have their own banner events, and all later
     * positions share EVENT_HOME_BANNER_OTHER.
     */
    private fun showBottomAdv(list: List<AdModel>) {
        if (CollectionUtils.isEmpty(list)) {
            mBinding.tvRecord.visibility = View.GONE
            mBinding.rvWonderful.visibility = View.GONE
            return
        }
        mBinding.tvRecord.visibility = View.VISIBLE
        mBinding.rvWonderful.visibility = View.VISIBLE
        mBinding.rvWonderful.addItemDecoration(LinearItemDecoration(UIHelper.dp2px(12f)))
        val adapter = WonderFulAdapter()
        adapter.setList(list)
        mBinding.rvWonderful.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as AdModel
            MainNavigationManager.advJump(
                mContext,
                model
            )
            when (position) {
                0 -> PageEventManager.get()
                    .onEventMessage(PageEventConstants.EVENT_HOME_BANNER_1)

                1 -> PageEventManager.get()
                    .onEventMessage(PageEventConstants.EVENT_HOME_BANNER_2)

                else -> PageEventManager.get()
                    .onEventMessage(PageEventConstants.EVENT_HOME_BANNER_OTHER)
            }
        }
    }


    private fun initClickListener() {
        mBinding.ivMenuMore.setOnClickListener { showMenu() }
        // Logged-out users go to login; otherwise the step event is logged and StepActivity opens.
        mBinding.llSport.root.setOnClickListener {
            if (!UserDao.hasLogin()) {
                Navigator.start(mContext, LoginActivity::class.java)
                return@setOnClickListener
            }
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_STEP)
            startActivity(Intent(activity, StepActivity::class.java))
        }

        // Groups the current step records by device_name and skips null or empty names. A group
        // counts as a phone source if its name is "Phone" or its first record's mac is "Phone".
        // For example, records named A, A and null produce one entry, for A. The dialog opens only
        // when at least one entry results; if stepLiveData has no value, nothing happens.
        mBinding.llSport.stepExplanationIv.setOnClickListener {
            val value = mViewModel.stepLiveData.value
            if (value != null) {
                val list = ArrayList<StepSourceBean>()
                val map = mutableMapOf<String?, MutableList<HealthData>>()
                for (healthData in value) {
                    val deviceName = healthData.getOtherValueString("device_name")
                    var mHealthDataList = map[deviceName]
                    if (mHealthDataList == null) {
                        mHealthDataList = ArrayList()
                        map[deviceName] = mHealthDataList
                    }
                    mHealthDataList.add(healthData)
                }

                for ((key) in map) {
                    var bean: StepSourceBean? = null

                    if (key == null || TextUtils.isEmpty(key)) continue
                    // 1: steps from the phone, 0: steps from a wearable
                    if (key == "Phone"
                        || map[key]!![0].mac == "Phone"
                    ) {
                        bean = StepSourceBean(1, key)
                    } else {
                        bean = StepSourceBean(0, key)
                    }
                    list.add(bean)
                }
                if (list.isNotEmpty()) {
                    StepSourceTipDialog(mContext, list).show()
                }
            }
        }
    }

    /**
     * Only a MainUIActivity host can show the menu dialog; with any other host the click does
     * nothing.
     */
    private fun showMenu() {
        if (activity is MainUIActivity) {
            (activity as MainUIActivity?)!!.showMenuDialog()
        }
    }

    /**
     * The view model reload runs on the calling thread. The health-warning check and the uploads
     * for the current device then run on the IO dispatcher in a newly created MainScope.
     */
    private fun deviceEventRefresh() {
        mViewModel.load()
        MainScope().launch(Dispatchers.IO) {
            //检查是否需要后台检查健康监测提示
            HealthWarningListener.checkLastWarningDataWarning()
            val currentDeviceMac = service.currentDeviceMac
            HiDataManager.startUpload(currentDeviceMac)
            HiDataManager.execUploadDeviceSportData()
        }
    }

    /**
     * Mirrors the registrations made in initViews. HomeCardManager's unregister takes no listener
     * argument, unlike the others.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        service.unregisterStateChangeListener(mStateListener)
        unregisterHealthDataListener()
        HomeCardManager.getInstance().unregisterListener()
    }

    /**
     * Rebuilds the card list through initCardData, the same call made after a successful card
     * edit.
     */
    private val mCardChangeListener =
        HomeCardManager.ChangeListener { mViewModel.initCardData() }

    /**
     * Each new connection starts a pull-to-refresh, so data is synced from the device as soon as
     * it is available.
     */
    private val mStateListener: DeviceStateListener = object : DeviceStateListener {
        override fun onStateChange(state: DeviceState) {
            if (state.state == DeviceState.STATE_CONNECTED) {
                mBinding.refreshLayout.autoRefresh()
            }
        }
    }
    /**
     * Every code except 10000 is converted by datatypeToCardType into the card dataType that
     * getHealthData expects.
     */
    private val dataChangeListener = HealthChangeManager.OnHealthChangeListener{ datatype->
        if (datatype == 10000) {//步数数据变化
            mViewModel.getStepList()
        } else {
            mViewModel.getHealthData(mViewModel.datatypeToCardType(datatype))
        }
    }

    /**
     * The five codes here must match those in unregisterHealthDataListener; a code added only here
     * would stay registered after onDestroy.
     */
    private fun registerHealthDataListener() {
        HealthChangeManager.getInstance().registerListener(10000,dataChangeListener)
        HealthChangeManager.getInstance().registerListener(10002,dataChangeListener)
        HealthChangeManager.getInstance().registerListener(10004,dataChangeListener)
        HealthChangeManager.getInstance().registerListener(10007,dataChangeListener)
        HealthChangeManager.getInstance().registerListener(10011,dataChangeListener)
    }

    private fun unregisterHealthDataListener() {
        HealthChangeManager.getInstance().unregisterListener(10000,dataChangeListener)
        HealthChangeManager.getInstance().unregisterListener(10002,dataChangeListener)
        HealthChangeManager.getInstance().unregisterListener(10004,dataChangeListener)
        HealthChangeManager.getInstance().unregisterListener(10007,dataChangeListener)
        HealthChangeManager.getInstance().unregisterListener(10011,dataChangeListener)
    }
    /**
     * Created as a property initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Only RESULT_OK reloads the cards, so cancelling the
     * edit page leaves the current order.
     */
    private var editCardLaunch: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            //更新数据项排序和显示状态
            mViewModel.initCardData()
        }
    }
    /**
     * Fetched when the fragment object is constructed, so it already exists when initViews
     * registers mStateListener on it.
     */
    private val service: DeviceManagerService = ServiceManager.getDeviceService();

}
