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
import com.tormeria.hainotefit.view.device.home.adapter.DeviceFeaturesAdapter
import com.tormeria.hainotefit.view.device.home.adapter.DeviceHomeDialAdapter

/**
 * The device tab: the current watch's name (or a note that none is connected), its dial row and its
 * feature grid, redrawn on resume and whenever the link connects or drops.
 */
class DeviceHomeFragment : BaseFragment<BaseViewModel, FragmentDeviceHomeBinding>() {
    private lateinit var featureHelper: DeviceFeatureHelper
    private lateinit var dialHelper: DeviceDialHelper
    private val stateListener = DeviceStateListener { state ->
        if (state.state != DeviceState.STATE_CONNECTING) refresh()
    }

    fun getDeviceModel(): DeviceModel? = DeviceDao.getCurrentDevice()

    override fun initViews() {
        val features = DeviceFeaturesAdapter()
        mBinding.rvFeatures.layoutManager = GridLayoutManager(mContext, 4)
        mBinding.rvFeatures.adapter = features
        featureHelper = DeviceFeatureHelper(this, features)
        val dials = DeviceHomeDialAdapter()
        mBinding.rvDial.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvDial.adapter = dials
        dialHelper = DeviceDialHelper(this, dials)
        ServiceManager.getDeviceService().registerStateChangeListener(stateListener)
    }

    override fun onDestroyView() {
        ServiceManager.getDeviceService().unregisterStateChangeListener(stateListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val device = getDeviceModel()
        mBinding.tvDeviceName.text = device?.bluetoothName ?: getString(R.string.device_no_device)
        featureHelper.setFeaturesList()
        featureHelper.getApplicationMarketList()
        dialHelper.refreshDialList()
    }
}
