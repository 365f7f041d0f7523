/*
 * A one-second tick on the main-looper handler drives the state held in pos, left, resting, paused
 * and finished. startAction loads an action's seconds, and endAction chooses between saving,
 * resting and moving on. The view model counts time, kcal and rest and saves the training.
 * setPause(true) is sent during rests and after the end, and setPause(paused) when an action
 * starts. The savePlanResult observer shows a toast and closes the page.
 */
package com.tormeria.feature.course.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.utils.ToastUtils
import com.tormeria.feature.course.R
import com.tormeria.feature.course.databinding.ActivityTrainBinding
import com.tormeria.feature.course.model.TrainViewModel

/**
 * The training (extras "data" CourseDetailBean, "id"): each action runs its seconds, burning kcal
 * each second, then its rest; after the last action the training is saved and the page closes.
 */
class TrainActivity : BaseActivity<TrainViewModel, ActivityTrainBinding>() {
    /**
     * The page needs the "data" extra, and the cast expects a CourseDetailBean.
     */
    private val courseDetailBean by lazy { intent.getSerializableExtra("data") as CourseDetailBean }
    private val handler = Handler(Looper.getMainLooper())
    private var pos = 0
    private var left = 0
    private var resting = false
    private var paused = false
    private var finished = false

    private val tick = object : Runnable {
        override fun run() {
            // While paused the countdown stands still, but the tick keeps rescheduling itself, so
            // resuming continues within a second.
            if (!paused) {
                if (resting) {
                    // For example, a 30 s action with a 10 s rest gives 30 ticks of calculateKcal,
                    // then 10 ticks each adding 1 to restTotalDuration, then the next action.
                    mViewModel.restTotalDuration++
                    if (--left <= 0) startAction(pos + 1)
                } else {
                    mViewModel.calculateKcal()
                    if (--left <= 0) endAction()
                }
                mBinding.tvLeft.text = left.toString()
            }
            // Rescheduling stops once the last action has ended.
            if (!finished) handler.postDelayed(this, 1000)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mViewModel.initData(courseDetailBean, intent.getIntExtra("id", 0))
        mBinding.btnPause.setOnClickListener {
            paused = !paused
            // During a rest the view model stays paused whatever the button says.
            mViewModel.setPause(paused || resting)
            mBinding.btnPause.setText(if (paused) R.string.course_resume else R.string.course_pause)
        }
        startAction(0)
        // The first tick comes one second after startAction(0) has set left.
        handler.postDelayed(tick, 1000)
    }

    override fun addObserve() {
        mViewModel.trainBean.observe(this) {
            mBinding.tvTime.text = getString(R.string.course_train_time, it.totalDuration / 60, it.totalDuration % 60)
            mBinding.tvKcal.text = getString(R.string.course_train_kcal, it.calorie)
        }
        mViewModel.savePlanResult.observe(this) {
            ToastUtils.showToast(getString(R.string.course_train_saved))
            finish()
        }
    }

    private fun startAction(p: Int) {
        val action = courseDetailBean.courseActionVOList[p]
        pos = p
        resting = false
        // The action's seconds: a videoDuration of 45 with a videoStartTime of 5 gives 40.
        left = action.videoDuration - action.videoStartTime
        // Carries the user's pause over into the new action.
        mViewModel.setPause(paused)
        mBinding.tvAction.text = action.name
        mBinding.tvTip.text = mViewModel.getEncourageString()
        mBinding.tvLeft.text = left.toString()
    }

    private fun endAction() {
        val action = courseDetailBean.courseActionVOList[pos]
        when {
            // The last action never rests. The saved result then closes the page through
            // savePlanResult.
            pos == courseDetailBean.courseActionVOList.size - 1 -> {
                finished = true
                mViewModel.setPause(true)
                mViewModel.saveTrain(pos)
            }
            // A restTime of 0 or less goes straight to the next action within the same tick.
            action.restTime > 0 -> {
                resting = true
                left = action.restTime
                mViewModel.setPause(true)
                mBinding.tvAction.setText(R.string.course_rest)
            }
            else -> startAction(pos + 1)
        }
    }

    override fun onDestroy() {
        // Drops any pending tick so it doesn't run after the activity is destroyed.
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
