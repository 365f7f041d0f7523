package com.tormeria.hainotefit.view.sport

import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.BaseViewModel
import com.tormeria.hainotefit.databinding.FragmentTabSportBinding

/** The sport tab; it hosts the course home (CourseMainFragment) once the course screens are in. */
class TabSportFragment : BaseFragment<BaseViewModel, FragmentTabSportBinding>()
