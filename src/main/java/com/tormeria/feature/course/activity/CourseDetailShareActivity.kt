/*
 * Builds a shareable course summary card from the CourseDetailBean in the intent, adding the
 * current user's nickname, avatar and the current time. The card also shows kcal, minutes, grade,
 * read count and the action list. The title bar menu and the share button both run share().
 * share() snapshots nestedScrollView into a JPEG in the app image cache, reports the share for
 * courseId through the view model, and passes the file to ShareUtils. When increaseShareData
 * emits, the activity sets RESULT_OK for the screen that started it.
 */
package com.tormeria.feature.course.activity

import android.graphics.Bitmap
import android.os.Bundle
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.king.zxing.util.CodeUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.AppPath
import com.tormeria.common.utils.ShareUtils
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.commonui.utils.ImageUtils
import com.tormeria.feature.course.R
import com.tormeria.feature.course.adapter.CourseDetailShareAdapter
import com.tormeria.feature.course.databinding.ActivityCourseDetailShareBinding
import com.tormeria.feature.course.model.CourseShareViewModel

/**
 * Describe: 课程分享
 */
class CourseDetailShareActivity : BaseActivity<CourseShareViewModel, ActivityCourseDetailShareBinding>() {

    /**
     * Falls back to -1 when the intent has no "id" extra, and that value is passed to
     * increaseShare unchanged.
     */
    private val courseId by lazy {
        intent.getIntExtra("id", -1)
    }

    private val bean by lazy {
        // The cast throws if "bean" is missing or of another type; the first access is in
        // initViews.
        intent.getSerializableExtra("bean") as CourseDetailBean
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.topBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                share()
            }
        })
        mBinding.btnShare.setOnClickListener {
            share()
        }
        val user = UserDao.getUser()
        mBinding.tvUserName.text = user.nickname
        ImageUtil.loadImageWithCircleCrop(mBinding.ivAvatar, user.avatar)
        mBinding.tvTime.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm"))
        // Each stat inserts its value into a resource string and also passes that same value to
        // setSpannableStyle with the full text; for grade 3 both carry "L3".
        val kcalText = mViewModel.setSpannableStyle(
            String.format(getString(R.string.courseTrainKacl), bean.kcal.toString()), bean.kcal.toString()
        )
        val minText = mViewModel.setSpannableStyle(
            String.format(getString(R.string.courseTrainMin), bean.min.toString()), bean.min.toString()
        )
        val levelText = mViewModel.setSpannableStyle(
            String.format(getString(R.string.courseTrainGrade), "L" + bean.grade), "L" + bean.grade
        )
        mBinding.tvCommentTopTitle.text = bean.name
        mBinding.tvKcal.text = kcalText
        mBinding.tvMin.text = minText
        mBinding.tvGrade.text = levelText
        // The formatted number goes first in the accent colour, followed by the plain tip text;
        // create() applies the result to tvReadCount.
        SpanUtils.with(mBinding.tvReadCount)
            .append(bean.formatNum())
            .setForegroundColor(resources.getColor(R.color.color_F96623))
            .append(getString(R.string.course_tip_23))
            .create()
        mBinding.recyclerview.adapter = CourseDetailShareAdapter(bean.courseActionVOList)
    }

    override fun initData() {
        showQrCode()
    }

    override fun addObserve() {
        mViewModel.increaseShareData.observe(this) {
            setResult(RESULT_OK)
        }
    }

    private fun share() {
        // The millisecond timestamp gives each share its own file name, so earlier images are not
        // overwritten.
        val shareBitmapPath = AppPath.getAppImageCache() + System.currentTimeMillis() + "_course_share.jpg"
        // The image must be written here, before shareImage reads the path.
        com.blankj.utilcode.util.ImageUtils.save(ImageUtils.getBitmapFromView(mBinding.nestedScrollView), shareBitmapPath, Bitmap.CompressFormat.JPEG)
        // The share is counted on every tap, before and whatever the outcome of the share sheet.
        mViewModel.increaseShare(courseId)
        ShareUtils.shareImage(this, shareBitmapPath)
    }


    private fun showQrCode() {
        val url = "http://download.example/cdn/hf/hf_download.html"
        // 80dp is converted to pixels for the QR side length.
        mBinding.ivQr.setImageBitmap(CodeUtils.createQRCode(url, SizeUtils.dp2px(80f)))
    }



}
