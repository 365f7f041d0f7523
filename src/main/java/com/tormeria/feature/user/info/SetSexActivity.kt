/*
 * Collects gender, height and weight, sends them through SetSexViewModel with the area id from the
 * intent, and closes once a save result arrives; when opened for first setup it starts the
 * launcher screen before closing.
 */
package com.tormeria.feature.user.info

import android.content.Intent
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.utils.ToastUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivitySetSexBinding

/**
 * Profile setup (extras token, areaId, isInit): gender, height and weight; on first setup it goes
 * on to the main screens.
 */
class SetSexActivity : BaseActivity<SetSexViewModel, ActivitySetSexBinding>() {
    private var areaId = 0
    private var isInit = false

    override fun initData() {
        areaId = intent.getIntExtra("areaId", 0)
        isInit = intent.getBooleanExtra("isInit", false)
    }

    override fun initViews() {
        mBinding.topBar.setTitle(getString(R.string.set_profile))
        mBinding.topBar.setCallBack { finish() }
        mBinding.btnSave.setOnClickListener {
            // Height must be a whole number, while weight may have a fraction: "170" and "62.5"
            // pass, but "170.5" as height parses to null and only the tip is shown.
            val height = mBinding.etHeight.text.toString().toIntOrNull()
            val weight = mBinding.etWeight.text.toString().toFloatOrNull()
            if (height == null || weight == null) {
                ToastUtils.showToast(getString(R.string.profile_input_tip))
                return@setOnClickListener
            }
            // Gender is 2 when the female button is checked, otherwise 1.
            mViewModel.save(if (mBinding.rbFemale.isChecked) 2 else 1, height, weight, areaId)
        }
    }

    override fun addObserve() {
        mViewModel.saveResult.observe(this) {
            if (isInit) {
                startActivity(Intent().setClassName(this, "com.tormeria.hainotefit.LauncherActivity"))
            }
            finish()
        }
        mViewModel.errorData.observe(this) { ToastUtils.showToast(it.msg) }
    }
}
