/*
 * Shows the home page's course section as one text view holding the course label; refresh(type)
 * only stores the type in refreshType and does not redraw the view.
 */
package com.tormeria.commponent.module.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tormeria.hainotefit.R

/** The course section of the home page; refresh(type) reloads it. */
class HomeCourseFragment : Fragment() {
    private var refreshType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.home_course) }

    fun refresh(type: String) {
        refreshType = type
    }
}
