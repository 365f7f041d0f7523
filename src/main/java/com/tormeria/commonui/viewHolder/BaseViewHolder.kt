package com.tormeria.commonui.viewHolder

import androidx.viewbinding.ViewBinding

/** A row holder with its view binding (Java reads it as getBinding_2: BRVAH's getBinding is data binding). */
class BaseViewHolder<VB : ViewBinding>(@get:JvmName("getBinding_2") val binding: VB) :
    com.chad.library.adapter.base.viewholder.BaseViewHolder(binding.root)
