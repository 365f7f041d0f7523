/*
 * Requests the course type list in initData; when courseTypeListData emits, it fills a view pager
 * with one CourseListFragment per type and binds the sliding tabs to it. Each tab is titled with
 * its type's name.
 */
package com.tormeria.feature.course.activity

import android.os.Bundle
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.course.CourseType
import com.tormeria.commonui.adapter.ViewPagerAdapter
import com.tormeria.feature.course.databinding.ActivityCourseListBinding
import com.tormeria.feature.course.fragment.CourseListFragment
import com.tormeria.feature.course.model.CourseMainViewModel

/**
 * Describe: 课程列表---标题多个
 */
class CourseListActivity : BaseActivity<CourseMainViewModel, ActivityCourseListBinding>() {

    override fun initData() {
        super.initData()
        mViewModel.getCourseTypeList()
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.courseTypeListData.observe(this) {
            showTab(it)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.topBar.setCallBack {
            finish()
        }
    }

    /**
     * Each emission builds a new adapter that replaces the previous one; an empty list leaves the
     * pager with no pages.
     */
    private fun showTab(data: MutableList<CourseType>) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        for (type in data) {
            // Each fragment receives its type id through its constructor.
            adapter.addFragment(CourseListFragment(type.id), type.name)
        }
        mBinding.viewpage.adapter = adapter
        mBinding.slidingTabLayout.setViewPager(mBinding.viewpage)
    }

}
