/*
 * Two helpers own the adapters, DeviceFeatureHelper for the grid and DeviceDialHelper for the dial
 * row, and refresh drives both. The device state listener and EventBus are registered in initViews
 * and unregistered in onDestroyView. When the current watch is marked temp, refresh also reloads
 * the user's device list and clears the flag on the stored device.
 */
package com.tormeria.hainotefit.view.device.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.storage.DeviceDao
import com.tormeria.common.storage.model.DeviceModel
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.device.DeviceState
import com.tormeria.commponent.module.device.DeviceStateListener
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.FragmentDeviceHomeBinding
import com.tormeria.hainotefit.model.event.RefreshDownloadDialListEvent
import com.tormeria.hainotefit.view.user.login.viewmodel.LoginDataSource
import com.tormeria.hainotefit.view.device.home.adapter.DeviceFeaturesAdapter
import com.tormeria.hainotefit.view.device.home.adapter.DeviceHomeDialAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The device tab: the current watch's name (or a note that none is connected), its dial row and its
 * feature grid, redrawn on resume and whenever the link connects or drops; the dial row also when
 * a dial was installed.
 */
class DeviceHomeFragment : BaseFragment<BaseViewModel, FragmentDeviceHomeBinding>() {
    /**
     * Set in initViews; the listener that calls refresh is registered only after both helpers
     * exist.
     */
    private lateinit var featureHelper: DeviceFeatureHelper
    private lateinit var dialHelper: DeviceDialHelper
    /**
     * The connecting state is skipped; every other state change triggers a full refresh.
     */
    private val stateListener = DeviceStateListener { state ->
        if (state.state != DeviceState.STATE_CONNECTING) refresh()
    }

    /**
     * Reads the current device from DeviceDao on each call, so the helpers always see the latest
     * one.
     */
    fun getDeviceModel(): DeviceModel? = DeviceDao.getCurrentDevice()

    override fun initViews() {
        val features = DeviceFeaturesAdapter()
        // The feature grid has four columns.
        mBinding.rvFeatures.layoutManager = GridLayoutManager(mContext, 4)
        mBinding.rvFeatures.adapter = features
        featureHelper = DeviceFeatureHelper(this, features)
        val dials = DeviceHomeDialAdapter()
        mBinding.rvDial.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvDial.adapter = dials
        dialHelper = DeviceDialHelper(this, dials)
        // Registered after both helpers are assigned, so a state callback never reaches
        // uninitialised lateinit fields.
        ServiceManager.getDeviceService().registerStateChangeListener(stateListener)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        ServiceManager.getDeviceService().unregisterStateChangeListener(stateListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val device = getDeviceModel()
        // With no current device the label shows the "no device" text, and the helpers still
        // refresh.
        mBinding.tvDeviceName.text = device?.bluetoothName ?: getString(R.string.device_no_device)
        featureHelper.setFeaturesList()
        featureHelper.getApplicationMarketList()
        dialHelper.refreshDialList()
        // a newly connected watch is temp until the server answers for the user's devices
        if (device?.isTemp == true) {
            // Once the device list request returns, the device is read again by mac and saved with
            // isTemp false; nothing happens if it is no longer stored.
            mViewModel.launchOnlyResult({ LoginDataSource().getUserDeviceList() }) {
                DeviceDao.getDevice(device.mac)?.let { d -> d.isTemp = false; DeviceDao.addDevice(d) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDownloadDialListEvent(event: RefreshDownloadDialListEvent) {
        // Only the dial row is refreshed; the name and feature grid are left as they are.
        dialHelper.refreshDialList()
    }
}
