package com.tormeria.feature.course.model

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager

/** The course share card: its figures' style and the share count. */
class CourseShareViewModel : BaseViewModel() {
    /** The course's share count after this share. */
    val increaseShareData = MutableLiveData<Int>()

    /** text with its value part bold and larger. */
    fun setSpannableStyle(text: String, value: String): SpannableString {
        val span = SpannableString(text)
        val start = text.indexOf(value)
        if (start >= 0) {
            span.setSpan(StyleSpan(Typeface.BOLD), start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(RelativeSizeSpan(1.5f), start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    fun increaseShare(id: Int) {
        launchOnlyResult({ RetrofitManager.getInstance().apiWakeTrain().increaseShare(id) }, { increaseShareData.value = it })
    }
}
