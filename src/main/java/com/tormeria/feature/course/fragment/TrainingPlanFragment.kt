/*
 * refresh asks the view model for the plan days and this week's summary, and the two observers
 * rebuild the day rows and the week line. onAdBannerClick loads the current plan on IO and shows a
 * PlanTipDialog whose confirm opens the time picker. savePlan then adds a new plan or edits the
 * old one, and a success refreshes both views. Both coroutines run in the view model's scope, so
 * they can outlive the fragment's view.
 */
package com.tormeria.feature.course.fragment

import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.tormeria.common.base.BaseFragment
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.utils.ToastUtils
import com.tormeria.feature.course.R
import com.tormeria.feature.course.databinding.FragmentTrainingPlanBinding
import com.tormeria.feature.course.dialog.PlanTipDialog
import com.tormeria.feature.course.model.TrainPlanModel
import com.tormeria.feature.course.model.TrainingPlanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The weekly training plan on the course home: this week's figures and the plan's days. Setting
 * the plan: a tip, then the remind time; a new plan trains Monday, Wednesday and Friday.
 */
class TrainingPlanFragment : BaseFragment<TrainingPlanViewModel, FragmentTrainingPlanBinding>() {
    /**
     * Shared instance for the plan requests; the view model serves the list and summary requests.
     */
    private val model = TrainPlanModel.getInstance()

    override fun initViews() {
        mBinding.btnPlan.setOnClickListener { onAdBannerClick() }
    }

    override fun lazyLoadData() {
        refresh()
    }

    fun refresh() {
        mViewModel.requestPlanDetailList()
        mViewModel.requestWeekPlanInfo()
    }

    override fun addObserve() {
        mViewModel.planDetailData.observe(viewLifecycleOwner) { list ->
            val weeks = resources.getStringArray(R.array.course_week_days)
            // Cleared first, so each emission replaces the rows rather than adding to them.
            mBinding.llPlan.removeAllViews()
            list.forEach {
                mBinding.llPlan.addView(TextView(requireContext()).apply {
                    // week 1 picks weeks[0], and values outside 1 to 7 are clamped: 0 shows the
                    // first day, 9 the last. A null courseName shows as empty.
                    text = getString(if (it.finish) R.string.course_plan_day_done else R.string.course_plan_day, weeks[(it.week - 1).coerceIn(0, 6)], it.courseName ?: "")
                })
            }
        }
        mViewModel.weekPlanInfoData.observe(viewLifecycleOwner) {
            mBinding.tvWeekInfo.text = getString(R.string.course_week_info, it.finishDays, it.planDays, it.weekKcal)
        }
    }

    /** Opens the plan setting (a banner or a course page asks for it). */
    fun onAdBannerClick() {
        mViewModel.viewModelScope.launch {
            val plan = try {
                withContext(Dispatchers.IO) { model.requestTrainPlanInfo() }.data
            } catch (e: Exception) {
                // Any failure is treated like having no plan, so the dialog offers a new one.
                null
            }
            // The request may finish after the fragment is detached, and requireContext would then
            // throw.
            if (!isAdded) return@launch
            PlanTipDialog(requireContext(), getString(if (plan == null) R.string.course_plan_new_tip else R.string.course_plan_edit_tip),
                getString(R.string.course_cancel), getString(R.string.course_sure), object : PlanTipDialog.OnPlanTipCallBack {
                    override fun onSure() {
                        pickRemindTime(plan)
                    }
                }).show()
        }
    }

    private fun pickRemindTime(plan: TrainEntityBean.RequestAddTrainPlanBean?) {
        // The picker starts at the plan's remind time, or gets null for a new plan.
        val picker = TImePickerViewDialogFragment(plan?.remindTime)
        picker.setDialogListener { time -> savePlan(plan, time) }
        picker.show(childFragmentManager, "remindTime")
    }

    private fun savePlan(plan: TrainEntityBean.RequestAddTrainPlanBean?, time: String) {
        mViewModel.viewModelScope.launch {
            val ok = try {
                withContext(Dispatchers.IO) {
                    // A new plan gets days 1, 3 and 5. An edit keeps the plan's days and changes
                    // only remindTime through copy.
                    if (plan == null) model.addTrainPlan(TrainEntityBean.RequestAddTrainPlanBean(weekDays = listOf(1, 3, 5), remindTime = time))
                    else model.editTrainPlan(plan.copy(remindTime = time))
                }.isSuccess()
            } catch (e: Exception) {
                false
            }
            // On failure nothing is refreshed; only the toast appears.
            if (ok) refresh() else ToastUtils.showToast(getString(R.string.course_plan_failed))
        }
    }
}
