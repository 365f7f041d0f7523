/*
 * Bottom sheet that lists four environments, each labelled with its enum's string, and shows the
 * one currently stored in Host. Tapping an entry stores that environment and restarts the app.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.tormeria.common.base.BaseBottomDialogFragment
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.EnvEnum
import com.tormeria.common.network.Host
import com.tormeria.hainotefit.databinding.DialogBottomEnvSetBinding

class EnvSetBottomDialogFragment:BaseBottomDialogFragment<NoViewModel,DialogBottomEnvSetBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {

        mBinding.tvDev.text = EnvEnum.DEV.toString()
        mBinding.tvSit.text = EnvEnum.SIT.toString()
        mBinding.tvUat.text = EnvEnum.UAT.toString()
        mBinding.tvPro.text = EnvEnum.PRO.toString()

        mBinding.tvDev.setOnClickListener {

            updateEnv(EnvEnum.DEV)

        }

        mBinding.tvSit.setOnClickListener {
            updateEnv(EnvEnum.SIT)
        }

        mBinding.tvUat.setOnClickListener {
            updateEnv(EnvEnum.UAT)
        }

        mBinding.tvPro.setOnClickListener {
            updateEnv(EnvEnum.PRO)
        }

        // The label is filled once, when the views are set up. It is not refreshed after a tap,
        // because a tap restarts the app.
        mBinding.tvDesc.text = "当前环境:"+Host.getEnv()

    }

    /**
     * Host.setEnv runs before the relaunch, so the new value is stored before the restart. Passing
     * true makes relaunchApp also kill the current process.
     */
    private fun updateEnv(ee : EnvEnum){

        Host.setEnv(ee)

        AppUtils.relaunchApp(true)

    }


}
