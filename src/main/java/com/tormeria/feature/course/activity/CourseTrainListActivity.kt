/*
 * loadData requests the course by id. The courseDetailData observer keeps it in bean and fills the
 * title, the info line and the action list. Both buttons act only on a non-null bean, so they do
 * nothing until the first result has arrived.
 */
package com.tormeria.feature.course.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.base.BaseActivity
import com.tormeria.feature.course.R
import com.tormeria.feature.course.adapter.CourseDetailShareAdapter
import com.tormeria.feature.course.databinding.ActivityCourseTrainListBinding
import com.tormeria.feature.course.model.CourseMainViewModel

/**
 * A course (extra "id"): its figures and actions; start opens the countdown, share the share card
 * (a finished share reloads the course, whose share count went up).
 */
class CourseTrainListActivity : BaseActivity<CourseMainViewModel, ActivityCourseTrainListBinding>() {
    /**
     * A missing extra gives 0, which is still requested.
     */
    private val courseId by lazy { intent.getIntExtra("id", 0) }
    private var bean: CourseDetailBean? = null
    /**
     * Registered as a field initializer, before the activity is started, as
     * registerForActivityResult requires.
     */
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) mViewModel.getCourseDetail(courseId)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.topBar.setCallBack { finish() }
        mBinding.btnStart.setOnClickListener {
            // CourseGoActivity gets both the loaded bean and the id.
            bean?.let { startActivity(Intent(this, CourseGoActivity::class.java).putExtra("data", it).putExtra("id", courseId)) }
        }
        mBinding.btnShare.setOnClickListener {
            bean?.let { shareLauncher.launch(Intent(this, CourseDetailShareActivity::class.java).putExtra("id", courseId).putExtra("bean", it)) }
        }
    }

    override fun addObserve() {
        mViewModel.courseDetailData.observe(this) {
            bean = it
            mBinding.topBar.setTitle(it.name)
            mBinding.tvInfo.text = getString(R.string.course_detail_info, it.min, it.kcal, it.grade, it.formatNum())
            // Each reload sets a new adapter, so the action list is rebuilt rather than updated.
            mBinding.rvAction.adapter = CourseDetailShareAdapter(it.courseActionVOList)
        }
    }

    override fun loadData() {
        mViewModel.getCourseDetail(courseId)
    }
}
