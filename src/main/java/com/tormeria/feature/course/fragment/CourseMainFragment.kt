/*
 * Builds the course home screen from three parts: a banner child fragment in frameLayout, a
 * training plan fragment looked up in frame, and a list of course sections fed by
 * CourseMainViewModel. Pull-to-refresh reloads all three parts. The course data observer ends the
 * refresh as a success, and the error observer ends it as a failure. A banner click with jump type
 * 1 and a global course H5 value of 1 both go to the training plan fragment's onAdBannerClick.
 */
package com.tormeria.feature.course.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import com.tormeria.common.GlobalLiveDataManager
import com.tormeria.common.base.BaseFragment
import com.tormeria.common.network.entity.AdModel
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.h5.H5Config
import com.tormeria.feature.course.R
import com.tormeria.feature.course.activity.CourseListActivity
import com.tormeria.feature.course.activity.CourseTrainListActivity
import com.tormeria.feature.course.adapter.CourseSectionAdapter
import com.tormeria.feature.course.databinding.FragmentCourseMainBinding
import com.tormeria.feature.course.model.CourseMainViewModel

/**
 * 描述：课程主界面
 */
class CourseMainFragment : BaseFragment<CourseMainViewModel, FragmentCourseMainBinding>() {
    /**
     * Created on first use in initViews and seeded with the view model's cached courses, so the
     * list has items before getAllCourse delivers.
     */
    private val mAdapter: CourseSectionAdapter by lazy { CourseSectionAdapter(mViewModel.getCacheCourse()) }
    /**
     * Built once per fragment instance and kept in this field, so refresh can call its
     * lazyLoadData directly.
     */
    private val adBannerFragment = AdBannerFragment(17)

    override fun initViews() {
        adBannerFragment.setOnAdClickListener(object : AdBannerFragment.OnAdClickListener {
            override fun onBannerClick(adModel: AdModel) {
                // Jump type 1 is handled in the app by the training plan fragment in frame, and
                // every other type opens the ad's url in the H5 page.
                if (adModel.jumpType == 1) {
                    (childFragmentManager.findFragmentById(R.id.frame) as TrainingPlanFragment).onAdBannerClick()
                } else {
                    ServiceManager.getH5Service().open(requireContext(), H5Config.Builder().setUrl(adModel.url).build())
                }
            }
        })
        // Puts the banner into frameLayout. commit is asynchronous, so the banner is not attached
        // yet when initViews returns.
        childFragmentManager.beginTransaction().replace(R.id.frameLayout, adBannerFragment).commit()

        mBinding.clAllCourse.setOnClickListener {
            startActivity(Intent(context, CourseListActivity::class.java))
        }

        // Items of type 0 do nothing when clicked. Any other item opens CourseTrainListActivity
        // with the item's id under the "id" extra.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.getItem(position).type == 0) {
                return@setOnItemClickListener
            }

            val intent = Intent(requireContext(), CourseTrainListActivity::class.java)
            intent.putExtra("id", mAdapter.getItem(position).id)
            startActivity(intent)
        }
        mBinding.rvCourse.adapter = mAdapter

        mBinding.smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Removes the global course H5 observer before the base class teardown runs.
     */
    override fun onDestroy() {
        removeObserve()
        super.onDestroy()
    }

    override fun lazyLoadData() {
        mViewModel.getAllCourse()
    }

    /**
     * Reloads the banner, the training plan and the course list together. The spinner stops only
     * when getAllCourseData or getErrorData emits.
     */
    private fun refresh() {
        adBannerFragment.lazyLoadData()
        (childFragmentManager.findFragmentById(R.id.frame) as TrainingPlanFragment).refresh()
        mViewModel.getAllCourse()
    }

    override fun addObserve() {
        // Replaces the whole list with the new data and ends the refresh as successful.
        mViewModel.getAllCourseData().observe(this) { list ->
            mAdapter.setNewInstance(list)
            mBinding.smartRefreshLayout.finishRefresh()
        }
        // An error ends the refresh as failed and leaves the current list unchanged.
        mViewModel.getErrorData().observe(this) {
            mBinding.smartRefreshLayout.finishRefresh(false)
        }

        GlobalLiveDataManager.getInstance().getCourseH5ClickLiveData().observe(this, tabIndexObserver)
    }

    private fun removeObserve() {
        GlobalLiveDataManager.getInstance().getCourseH5ClickLiveData().removeObserver(tabIndexObserver)
    }

    /**
     * A value of 1 from the global course H5 click data acts like a jump type 1 banner click, and
     * other values are ignored.
     */
    private val tabIndexObserver = Observer<Int> {
        if (it == 1) {
            (childFragmentManager.findFragmentById(R.id.frame) as TrainingPlanFragment).onAdBannerClick()
        }
    }
}
