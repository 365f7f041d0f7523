package com.tormeria.hainotefit.view.device.home

import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.storage.DeviceDao
import com.tormeria.common.storage.model.DeviceModel
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.FragmentDeviceHomeBinding

/** The device tab: the current watch's name, or a note that none is connected. */
class DeviceHomeFragment : BaseFragment<BaseViewModel, FragmentDeviceHomeBinding>() {

    fun getDeviceModel(): DeviceModel? = DeviceDao.getCurrentDevice()

    override fun onResume() {
        super.onResume()
        val device = getDeviceModel()
        mBinding.tvDeviceName.text = device?.bluetoothName ?: getString(R.string.device_no_device)
    }
}
