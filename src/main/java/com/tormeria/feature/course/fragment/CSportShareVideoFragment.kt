package com.tormeria.feature.course.fragment

import android.view.View
import androidx.viewbinding.ViewBinding
import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.feature.course.R

/**
 * Base of the course share pages: the course comes in the arguments ("bean"); a btnShare in the
 * layout shares the page.
 */
abstract class CSportShareVideoFragment<VM : BaseViewModel, B : ViewBinding> : BaseFragment<VM, B>() {
    val bean: CourseDetailBean by lazy { requireArguments().getSerializable("bean") as CourseDetailBean }

    override fun initViews() {
        mBinding.root.findViewById<View>(R.id.btnShare)?.setOnClickListener { share() }
    }

    abstract fun share()
}
