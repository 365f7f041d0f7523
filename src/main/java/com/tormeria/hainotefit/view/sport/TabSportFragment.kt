/*
 * Hosts the course home fragment inside the sport tab's container.
 */
package com.tormeria.hainotefit.view.sport

import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.BaseViewModel
import com.tormeria.feature.course.fragment.CourseMainFragment
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.FragmentTabSportBinding

/** The sport tab: it hosts the course home (CourseMainFragment). */
class TabSportFragment : BaseFragment<BaseViewModel, FragmentTabSportBinding>() {
    override fun initViews() {
        // After recreation the fragment manager restores the child itself, so adding only when the
        // container is empty avoids stacking a second copy.
        if (childFragmentManager.findFragmentById(R.id.sportContent) == null) {
            childFragmentManager.beginTransaction().replace(R.id.sportContent, CourseMainFragment()).commit()
        }
    }
}
