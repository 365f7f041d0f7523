/*
 * Shows a modal tip with an optional image, a message and up to two text buttons. The dialog
 * builds all of its content in the constructor, so it is ready before show is called. Each button
 * dismisses the dialog and then reports the choice to the optional callback, and a button whose
 * text is null or empty is hidden. On every start the window is resized to a fixed width with a
 * transparent background.
 */
package com.tormeria.feature.course.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.tormeria.feature.course.R
import com.tormeria.feature.course.databinding.DialogPlanTipBinding

class PlanTipDialog(
    context: Context,
    private var ivTip: Int = -1,
    private val tip: String?,
    private val cancelText: String?,
    private val sureText: String?,
    private val callBack: OnPlanTipCallBack?
) : Dialog(
    context,
    R.style.BaseDialog
) {

    private var mBinding: DialogPlanTipBinding? = null

    /**
     * The secondary constructors pass -1, so no image is set. The shorter one also passes a null
     * cancel text, which hides the cancel button.
     */
    constructor(context: Context, tip: String?, cancelText: String?, sureText: String?, callBack: OnPlanTipCallBack?) : this(context,-1, tip, cancelText, sureText, callBack)

    constructor(context: Context, tip: String?, sureText: String?, callBack: OnPlanTipCallBack?) : this(context,-1, tip, null, sureText, callBack)
    init {
        initData()
    }

    private fun setTipIv(id: Int) {
        mBinding!!.ivTip.setImageResource(id)
    }

    private fun initData() {
        setCanceledOnTouchOutside(true)
        // Because of setCancelable(false), back presses do not close the dialog. The second
        // setCanceledOnTouchOutside call overrides the first, so touches outside are ignored too.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mBinding = DialogPlanTipBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
        if (ivTip != -1) {
            setTipIv(ivTip)
        }
        mBinding!!.tvContent.text = tip
        mBinding!!.tvSure.visibility = if (TextUtils.isEmpty(sureText)) View.GONE else View.VISIBLE
        if(!TextUtils.isEmpty(sureText)){
            mBinding!!.tvSure.text = sureText
        }
        mBinding!!.tvCancel.visibility = if (TextUtils.isEmpty(cancelText)) View.GONE else View.VISIBLE
        if(!TextUtils.isEmpty(cancelText)){
            mBinding!!.tvCancel.text = cancelText
        }
        // dismiss runs before the callback, so the dialog is already closing when onSure or
        // onCancel runs.
        mBinding!!.tvSure.setOnClickListener {
            dismiss()
            callBack?.onSure()
        }
        mBinding!!.tvCancel.setOnClickListener {
            dismiss()
            callBack?.onCancel()
        }

    }

    interface OnPlanTipCallBack {
        fun onSure()
        /**
         * The empty default body lets callers that use only one button implement just onSure.
         */
        fun onCancel() {}
    }

    /**
     * This runs on every start, so the window size is applied again each time the dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        setWindow()
    }

    private fun setWindow() {
        val window = window!!
        // The padding is in raw pixels, while the width is 320dp converted to pixels. For example,
        // at density 3 the window is 960px wide with 60px of inner padding on each side.
        window.decorView.setPadding(60, 0, 60, 0)
        val wl = window.attributes
        wl.width = getDialogWidth()
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = wl
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun getDialogWidth(): Int {
        return SizeUtils.dp2px(320f)
    }
}
