/*
 * Shows a 3-2-1-GO countdown over a blurred frame of the course's first action video while a sound
 * plays, then opens TrainActivity with the same course data and id. The frame comes from the
 * proxy's cached file when there is one, otherwise from the proxy URL. Each number uses two
 * chained 500 ms animations on tvRolling1: it grows to full size, then shrinks to zero, and the
 * next number starts. onDestroy clears the listener to break this chain.
 */
package com.tormeria.feature.course.activity

import android.animation.Animator
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.utils.BitmapUtils
import com.tormeria.commponent.module.course.CourseBizManager
import com.tormeria.feature.course.R
import com.tormeria.feature.course.databinding.ActivityCourseGoBinding
import com.tormeria.feature.course.manager.ProxyVideoCacheManager

class CourseGoActivity: BaseActivity<NoViewModel, ActivityCourseGoBinding>() {

    /**
     * May be null; both frame-loading branches below allow for that.
     */
    private val mProxy by lazy { ProxyVideoCacheManager.getProxy(this) }

    private val courseDetailBean by lazy { intent.getSerializableExtra("data") as CourseDetailBean }

    /**
     * Defaults to 0 when absent and is forwarded unchanged to TrainActivity.
     */
    private val courseId by lazy { intent.getIntExtra("id", 0) }

    /**
     * Created lazily; if initViews never started it, onDestroy creates it only to release it.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer.create(this, R.raw.go)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Throws if courseActionVOList is empty.
        val bean = courseDetailBean.courseActionVOList[0]
        // A local path is used only when the proxy exists and reports the video as cached; the
        // proxy URL is then resolved to a file.
        val localFilePath = if (mProxy != null && mProxy!!.isCached(bean.video)) {
            UriUtils.uri2File(Uri.parse(mProxy!!.getProxyUrl(bean.video))).absolutePath
        } else {
            null
        }
        val bitmap = if (!localFilePath.isNullOrEmpty()) {
            BitmapUtils.getLocalVideoBitmap(localFilePath)
        } else {
            // If mProxy is null, null is passed as the URL.
            BitmapUtils.getNetVideoBitmap(mProxy?.getProxyUrl(bean.video))
        }
        bitmap?.let {
            // Blurs with radius 25; nothing is set when no frame could be read.
            mBinding.bgImageView.setImageBitmap(ImageUtils.stackBlur(it, 25))
        }
        mediaPlayer.start()

        CourseBizManager.getInstance().sendTrainPlanStatus(0)
        startCountDownAnim(3, 1F)
    }


    override fun onBackPressed() {
        // Back is blocked while the countdown runs
    }

    override fun onDestroy() {
        mediaPlayer.reset()
        mediaPlayer.release()
        // Cancelling here stops any further countdown steps from being chained after destroy; the
        // listener goes first, since a cancel also calls onAnimationEnd.
        mBinding.tvRolling1.animate().setListener(null).cancel()
        super.onDestroy()
    }


    /**
     * Trace from (3,1): (3,0), (2,1), (2,0), (1,1), (1,0), then (0,1) shows GO and ends the
     * countdown. That is seven 500 ms steps, about 3.5 s.
     */
    fun startCountDownAnim(count: Int, value: Float) {
        mBinding.tvRolling1.text = if (count > 0) {
            count.toString()
        } else {
            "GO"
        }
        mBinding.tvRolling1.animate()
            .alpha(value)
            .scaleX(value)
            .scaleY(value)
            .setDuration(500)
            .setStartDelay(0)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (value == 1F) {
                        // Navigation happens only while the activity is still alive, so a late end
                        // callback cannot open TrainActivity.
                        if (count == 0 && !isDestroyed) {
                            // The overlay shrinks and fades without being awaited; TrainActivity
                            // starts straight away.
                            mBinding.countdownRoot
                                .animate()
                                .alpha(0f)
                                .translationX(-1f)
                                .scaleX(0f)
                                .scaleY(0f)
                                .setDuration(500)
                                .start()
                            toTrainActivity()
                        } else {
                            // Same number again, now shrinking to zero.
                            startCountDownAnim(count, 0F)
                        }
                    } else {
                        // After the shrink step, the next lower number grows in.
                        startCountDownAnim(count - 1, 1F)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            .start()
    }

    fun toTrainActivity() {
        startActivity(
            Intent(this, TrainActivity::class.java)
                .putExtra("data", courseDetailBean)
                .putExtra("id", courseId)
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the countdown from the back stack, so leaving training does not return
        // here.
        finish()
    }
}
