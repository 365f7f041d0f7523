/*
 * lazyLoadData requests the courses of typeId. The observer swaps the loaded list into the
 * adapter, and a tap opens CourseTrainListActivity with the tapped row's id.
 */
package com.tormeria.feature.course.fragment

import android.content.Intent
import com.tormeria.common.base.BaseFragment
import com.tormeria.feature.course.activity.CourseTrainListActivity
import com.tormeria.feature.course.adapter.CourseSectionAdapter
import com.tormeria.feature.course.databinding.FragmentCourseListBinding
import com.tormeria.feature.course.model.CourseMainViewModel

/** The courses of one type; a tap opens the course. */
class CourseListFragment(val typeId: Int = 0) : BaseFragment<CourseMainViewModel, FragmentCourseListBinding>() {
    /**
     * Starts with an empty list; setNewInstance later replaces it with the loaded one.
     */
    private val mAdapter = CourseSectionAdapter(mutableListOf())

    override fun initViews() {
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), CourseTrainListActivity::class.java).putExtra("id", mAdapter.getItem(position).id))
        }
        mBinding.rvCourse.adapter = mAdapter
    }

    override fun lazyLoadData() {
        mViewModel.getCourseList(typeId)
    }

    override fun addObserve() {
        // Observed with viewLifecycleOwner, so the observer ends with the fragment's view.
        mViewModel.courseListData.observe(viewLifecycleOwner) { mAdapter.setNewInstance(it) }
    }
}
