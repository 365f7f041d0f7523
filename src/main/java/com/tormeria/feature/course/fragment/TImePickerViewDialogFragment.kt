/*
 * Shows a bottom dialog for picking a time of day as HH:mm. initViews fills the hour wheel with 00
 * to 23 and the minute wheel with 00 to 59, then selects the preset time after a short delay. OK
 * builds the string from the current wheel items and passes it to mDialogListener before
 * dismissing, while cancel only dismisses.
 */
package com.tormeria.feature.course.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.tormeria.common.base.BaseBottomDialogFragment
import com.tormeria.common.base.NoViewModel
import com.tormeria.feature.course.databinding.DialogFragmentTimerPickerViewBinding

/**
 * selectTime is read as "hour:minute". A null or empty value leaves both wheels at 00.
 */
class TImePickerViewDialogFragment(private val selectTime: String? = null) :
    BaseBottomDialogFragment<NoViewModel, DialogFragmentTimerPickerViewBinding>() {
    private var selectedHourPosition = 0
    private var selectedMinutePosition = 0

    override fun initViews(savedInstanceState: Bundle?) {
        if (!TextUtils.isEmpty(selectTime)) {
            selectTime!!.split(":").apply {
                // The wheel entries start at 00 and run upward in order, so each number is also
                // its position: "08:30" selects hour index 8 and minute index 30.
                selectedHourPosition = this[0].toInt()
                selectedMinutePosition = this[1].toInt()
            }
        }

        mBinding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding.tvOk.setOnClickListener {
            callBack()
            dismissAllowingStateLoss()
        }

        val hours = ArrayList<String>()
        for (i in 0 until 24) {
            // Padded to two digits, so 7 becomes "07".
            val str = String.format("%02d", i)
            hours.add(str)
        }
        mBinding.wheelPicker2.data = hours

        val minutes = ArrayList<String>()
        for (i in 0 until 60) {
            val str = String.format("%02d", i)
            minutes.add(str)
        }
        mBinding.wheelPicker3.data = minutes

        // 延迟50ms后再设置选中位置
        ThreadUtils.getMainHandler().postDelayed({
            mBinding.wheelPicker2.setSelectedItemPosition(selectedHourPosition)
            mBinding.wheelPicker3.setSelectedItemPosition(selectedMinutePosition)
        }, 50)
    }

    private fun callBack() {
        // Reads the label at each wheel's current position. For example, positions 9 and 5 give
        // "09" and "05", which are joined below as "09:05".
        val hour = mBinding.wheelPicker2.data[mBinding.wheelPicker2.currentItemPosition] as String

        val minute = mBinding.wheelPicker3.data[mBinding.wheelPicker3.currentItemPosition] as String

        val time = "$hour:$minute"

        Log.e("wheeldev", "time:${time}")
        // No time is sent when no listener is set, and the OK handler still dismisses the dialog.
        mDialogListener?.onConfirmClickListener(time)
    }
}
