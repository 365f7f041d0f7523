/*
 * Binds each HomeMenuEntity to item_home_menu. A defImg of 0 means there is no built-in drawable,
 * and in that case the icon URL is loaded through ImageUtil.
 */
package com.tormeria.hainotefit.view.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.common.network.entity.other.HomeMenuEntity
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.hainotefit.R

/** The home page's menu row: each entry's icon (the built-in drawable, else the server's) and name. */
class MenuAdapter(data: MutableList<HomeMenuEntity>) :
    BaseQuickAdapter<HomeMenuEntity, BaseViewHolder>(R.layout.item_home_menu, data) {

    override fun convert(holder: BaseViewHolder, item: HomeMenuEntity) {
        holder.setText(R.id.tvMenuName, item.menuName)
        val icon = holder.getView<ImageView>(R.id.ivMenuIcon)
        // Resource id 0 is never valid, so it marks "no drawable"; when the context is not an
        // Activity, no server icon is loaded.
        if (item.defImg != 0) {
            icon.setImageResource(item.defImg)
        } else {
            (context as? Activity)?.let { ImageUtil.load(it, item.icon, icon) }
        }
    }
}
