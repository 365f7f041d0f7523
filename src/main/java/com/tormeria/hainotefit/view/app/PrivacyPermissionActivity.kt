/*
 * Presents a two-step consent screen and reports the user's decision to the activity that started
 * it. initData fills four text views with a styled title followed by its description, plus a plain
 * agreement text. Tapping ture hides the privacy scroll view and both buttons and shows the
 * permission scroll view with tvKnow. tvKnow then returns RESULT_OK, while cancel returns
 * RESULT_CANCELED from the first step. tvUser and tvPrivacy open the user agreement and privacy
 * policy pages through the H5 service, without closing this screen.
 */
package com.tormeria.hainotefit.view.app

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.BaseViewModel
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.h5.H5Config
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityPrivacyPermissionBinding

class PrivacyPermissionActivity : BaseActivity<BaseViewModel?, ActivityPrivacyPermissionBinding?>() {

    override fun initData() {
        super.initData()
        mBinding!!.personContent.text =
            setSpannableStyle(getString(R.string.privacy_info_title), getString(R.string.privacy_info_desc))
        mBinding!!.sportContent.text =
            setSpannableStyle(getString(R.string.privacy_sport_title), getString(R.string.privacy_sport_desc))
        mBinding!!.healthContent.text =
            setSpannableStyle(getString(R.string.privacy_health_title), getString(R.string.privacy_health_desc))
        mBinding!!.conventionalContent.text =
            setSpannableStyle(getString(R.string.privacy_common_title), getString(R.string.privacy_common_desc))
        mBinding!!.agreeContent.text = getString(R.string.privacy_agree_desc)
    }

    override fun initViews() {
        super.initViews()
        // Switches to the second step in place and sets no result, so the caller only receives
        // RESULT_OK once tvKnow is tapped.
        mBinding!!.ture.setOnClickListener {
            mBinding!!.ture.visibility = View.GONE
            mBinding!!.cancel.visibility = View.GONE
            mBinding!!.tvKnow.visibility = View.VISIBLE
            mBinding!!.privacyScrollview.visibility = View.GONE
            mBinding!!.permissionScrollview.visibility = View.VISIBLE
        }
        // Each exit button sets its result before finish, so the caller's result callback can tell
        // agreement from refusal.
        mBinding!!.cancel.setOnClickListener { v: View? ->
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        mBinding!!.tvKnow.setOnClickListener { v: View? ->
            setResult(Activity.RESULT_OK)
            finish()
        }

        mBinding!!.tvUser.setOnClickListener {
            ServiceManager.getH5Service().open(this.context, H5Config.Builder()
                .setTitle(getString(R.string.protocol_yonghuxieyi))
                .setUrl("https://docs.example/user_agreement/user_agreement_en.html").build())
        }

        mBinding!!.tvPrivacy.setOnClickListener {
            ServiceManager.getH5Service().open(this.context, H5Config.Builder()
                .setTitle(getString(R.string.protocol_yinsizhengce))
                .setUrl("https://docs.example/privacy_policy/privacy_policy_en.html").build())
        }

    }

    /**
     * Joins title and content with no separator, then styles only the title as 14dp text in
     * color_333333 with normal style; the content keeps the view's default look. For a 5-character
     * title the span covers indices 0 to 4. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the
     * start joins the span, but text placed right after the title does not.
     */
    private fun setSpannableStyle(title: String, content: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(title, content)
        spannableStringBuilder.setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                SizeUtils.dp2px(14f),
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_333333)),
                null
            ),
            0,
            title.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

}
