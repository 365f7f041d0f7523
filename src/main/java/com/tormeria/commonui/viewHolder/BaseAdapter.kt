/*
 * Base for list adapters whose rows use view binding. It passes layout id 0 upward, and
 * onCreateDefViewHolder builds each row by calling the subclass's inflate function instead.
 */
package com.tormeria.commonui.viewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/** BRVAH adapter whose rows are view bindings made by inflate. */
abstract class BaseAdapter<T, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder<VB>>(0, data) {

    /**
     * attachToParent is false because the list attaches the row itself; passing parent still gives
     * the root its layout params.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> =
        BaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))
}
