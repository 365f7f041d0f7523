/*
 * Runs an email registration screen: the user enters an email and a verification code, ticks the
 * agreement box and has a region set before moving on to password setup. Text watchers and the
 * checkbox call setLoginView to enable the next button, and tapping the code button calls the view
 * model's sendCode, whose result starts a 60-second countdown. next() calls verification, and its
 * result opens SetPwdActivity with the account, the code and the region id. The region comes
 * either from device location (permission, AMapLocationUtil, an EventBus LocationEvent,
 * findCountryModel, countryModelData) or from the SelectCountryActivity result, and both paths
 * store it in rlRegion's tag through showRegionViewData. EventBus registration in initViews is
 * paired with unregistering in onDestroy, which also stops location and cancels the timer.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.utils.ToastUtils.showToast
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commonui.TextWatcherAdapter
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.bi.PageEventConstants
import com.tormeria.commponent.module.bi.PageEventManager
import com.tormeria.commponent.module.h5.H5Config
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityRegBinding
import com.tormeria.hainotefit.model.event.LocationEvent
import com.tormeria.hainotefit.util.aMap.AMapLocationUtil
import com.tormeria.hainotefit.view.user.login.viewmodel.RegisterViewModel
import com.tormeria.hainotefit.view.user.user.SelectCountryActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterActivity : BaseActivity<RegisterViewModel, ActivityRegBinding>() {

    /**
     * Country resolved from the device location, set only by the countryModelData observer and
     * passed to the country picker as "param_1".
     */
    private var locationCountryModel: BasicResponse.CountryModel? = null

    /**
     * Created as a field initializer, so it is registered before the activity starts, as the
     * result API requires; the picker returns the chosen model under "param_2".
     */
    private val selectCountryActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res: ActivityResult ->
            if (res.resultCode == RESULT_OK) {
                val intent = res.data
                val countryModel =
                    intent?.getSerializableExtra("param_2") as BasicResponse.CountryModel
                showRegionViewData(countryModel)
            }
        }

    override fun initViews() {
        // Registered before reqPermission runs, so location events triggered from here reach
        // onLocationEvent.
        EventBus.getDefault().register(this)

        mBinding.rlRegion.visibility = View.VISIBLE

        // The same field serves as the account input, set up here for email entry.
        mBinding.etPhone.setHint(R.string.login_dianziyouxiang)
        mBinding.etPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // The whole button goes back to login through onBackPressed, and only the second line is
        // coloured.
        SpanUtils.with(mBinding.btnLogin)
            .append(getString(R.string.login_have_account))
            .appendLine(getString(R.string.login_go_login))
            .setForegroundColor(resources.getColor(R.color.color_F96623))
            .create()

        // Two click spans, each opening an agreement page in the in-app H5 viewer.
        SpanUtils.with(mBinding.tvTip)
            .append(getString(R.string.login_protocol_tip))
            .append(getString(R.string.tip69))
            .setClickSpan(resources.getColor(R.color.color_1C80C5), false) {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder()
                        .setTitle(getString(R.string.protocol_yonghuxieyi))
                        .setUrl("https://docs.example/user_agreement/user_agreement_en.html")
                        .build()
                )
            }
            .append(getString(R.string.tip70))
            .append(getString(R.string.tip71))
            .setClickSpan(resources.getColor(R.color.color_1C80C5), false) {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder()
                        .setTitle(getString(R.string.protocol_yinsizhengce))
                        .setUrl("https://docs.example/privacy_policy/privacy_policy_en.html")
                        .build()
                )
            }
            .create()

        // A transparent highlight keeps tapped spans from leaving a coloured background.
        mBinding.tvTip.highlightColor =
            resources.getColor(android.R.color.transparent)

        initListener()

        reqPermission()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so the page is timed while visible.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_REGISTER)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_REGISTER)
    }

    override fun onDestroy() {
        // Cancelled first so onTick cannot touch the binding after destruction; location is
        // stopped with the same tag used to start it.
        countDownTimer.cancel()
        EventBus.getDefault().unregister(this)
        AMapLocationUtil.getInstance("获取国家要用").stopLocation()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back always opens LoginActivity and closes this screen instead of relying on the back
        // stack.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun initListener() {
        mBinding.topBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() {
                onBackPressed()
            }

            override fun onClickMenu() {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder()
                        .setTitle(getString(R.string.help))
                        .setUrl("https://docs.example/login/login_problem/login_problem.html")
                        .build()
                )

            }
        })



        mBinding.btnLogin.setOnClickListener {
            onBackPressed()
        }

        mBinding.etPhone.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {

                if (s.toString().contains(" ")) {
                    val replace = s.toString().replace(" ", "")
                    mBinding.let {
                        mBinding.etPhone.setText(replace)
                        mBinding.etPhone.setSelection(replace.length)
                    }
                }
                setLoginView()
            }
        })
        mBinding.etCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                setLoginView()
            }
        })
        mBinding.tvCode.setOnClickListener {
            // An invalid email only shows a toast, with no request and no analytics event.
            if (!RegexUtils.isEmail(mBinding.etPhone.text.toString())) {
                ToastUtils.showShort(R.string.tip50)
                return@setOnClickListener
            }
            mViewModel.sendCode(mBinding.etPhone.text.toString())
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_REGISTER_VERIFICATION_CODE)
        }
        // Re-evaluates the button; the agreement itself is enforced in next(), not here.
        mBinding.cbOk.setOnCheckedChangeListener { buttonView, isChecked ->
            setLoginView()
        }
        mBinding.btnNext.setOnClickListener {
            // A second tap on the same view within 1000 ms is ignored, so verification is not sent
            // twice.
            if (!DebouncingUtils.isValid(mBinding.btnNext, 1000)) {
                return@setOnClickListener
            }
            next()

            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_REGISTER_NEXT)
        }

        mBinding.rlRegion.setOnClickListener {
            val intent = Intent(this, SelectCountryActivity::class.java)
            // The picker gets the located country and the current selection, each only when
            // present.
            if (locationCountryModel != null) {
                intent.putExtra("param_1", locationCountryModel)
            }
            if (mBinding.rlRegion.tag != null) {
                val countryModel = mBinding.rlRegion.tag as BasicResponse.CountryModel
                intent.putExtra("param_2", countryModel)
            }
            selectCountryActivityResultLauncher.launch(intent)
        }
    }

    override fun addObserve() {
        mViewModel.sendCodeResult.observe(this) {
            // The countdown starts only after the view model reports the send result, not on the
            // tap itself.
            countDownTimer.start()
        }
        mViewModel.verificationResult.observe(this) {
            // The tag cast relies on next() having returned early when no region was set before it
            // called verification.
            startActivity(
                Intent(this, SetPwdActivity::class.java)
                    .putExtra("account", mBinding.etPhone.text.toString())
                    .putExtra("code", mBinding.etCode.text.toString())
                    .putExtra("param_1", (mBinding.rlRegion.tag as BasicResponse.CountryModel).areaId)
            )
            finish()
        }
        mViewModel.errorData.observe(this) { showToast(it.msg) }

        mViewModel.countryModelData.observe(this) {
            // Null lookups are ignored and keep any existing selection; a non-null result replaces
            // whatever region is currently shown.
            if (it != null) {
                locationCountryModel = it
                showRegionViewData(it)
            }
        }
    }

    private fun setLoginView() {
        val phone = mBinding.etPhone.text.toString()
        val code = mBinding.etCode.text.toString()
        if (mBinding.etPhone.inputType == InputType.TYPE_CLASS_PHONE) {
            if (RegexUtils.isMobileSimple(phone) && !(TextUtils.isEmpty(code))) {
                mBinding.btnNext.isEnabled = true
            } else {
                mBinding.btnNext.isEnabled = false
            }
        } else {
            if (RegexUtils.isEmail(phone) && !(TextUtils.isEmpty(code))) {
                mBinding.btnNext.isEnabled = true
            } else {
                mBinding.btnNext.isEnabled = false
            }
        }
    }

    /**
     * Counts down 60 s in 1 s ticks. At 59000 ms remaining the label reads "59 S" and the button
     * stays disabled; onFinish restores the send label and re-enables it.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mBinding.tvCode.text = (millisUntilFinished / 1000).toInt().toString() + " S"
            mBinding.tvCode.isEnabled = false
        }

        override fun onFinish() {
            mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
            mBinding.tvCode.isEnabled = true
        }
    }

    private fun next() {
        // The checks run in order: agreement first (toast and shake), then region; verification
        // runs only if both pass.
        if (!mBinding.cbOk.isChecked) {
            ToastUtils.showShort(R.string.privacy_check_tip)
            mBinding.llAgreement.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.translate_checkbox_shake
                )
            )
            return
        }
        if (mBinding.rlRegion.tag == null) {
            ToastUtils.showShort(R.string.register_tip_03)
            return
        }
        mViewModel.verification(
            mBinding.etPhone.text.toString(),
            mBinding.etCode.text.toString()
        )
    }

    private fun reqPermission() {
        // Location starts at once when both permissions are held, otherwise only after the user
        // grants them; on denial the user must pick a region manually.
        if (!PermissionUtils.isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            PermissionUtils
                .permission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        AMapLocationUtil.getInstance("获取国家要用").startLocation()
                    }

                    override fun onDenied() {

                    }
                })
                .request()
        } else {
            AMapLocationUtil.getInstance("获取国家要用").startLocation()
        }

    }

    /**
     * Delivered on the main thread because the lookup result updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(location: LocationEvent) {
        // Events raised for other AMapLocationUtil users carry a different mapType and are
        // ignored.
        if (location.mapType != "获取国家要用") {
            return
        }
        // Location stops after the first matching event, so the country lookup runs once per
        // start.
        AMapLocationUtil.getInstance("获取国家要用").stopLocation()
        LogUtils.i(TAG, "onLocationEvent: location$location")

        var country = location.country
        // The country list names mainland China differently from the location result
        if ("中国" contentEquals country) {
            country = "中国大陆"
        }
        mViewModel.findCountryModel(country)
    }

    private fun showRegionViewData(model: BasicResponse.CountryModel) {
        mBinding.tvCountry.text = model.locale
        // The tag holds the current region model, which next(), the picker launch and the
        // SetPwdActivity extras all read.
        mBinding.rlRegion.tag = model
    }

}
