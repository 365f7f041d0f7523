package com.tormeria.commonui.viewHolder

import androidx.viewbinding.ViewBinding

/** A row holder with its view binding (Java reads it as getViewBinding: BRVAH's getBinding is data binding). */
class BaseViewHolder<VB : ViewBinding>(@get:JvmName("getViewBinding") val binding: VB) :
    com.chad.library.adapter.base.viewholder.BaseViewHolder(binding.root)
