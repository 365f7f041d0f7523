/*
 * Friend strip adapter: each row shows an avatar, a name, a selection marker and an online dot,
 * and a fixed add-friend footer is built in init. The shared state is selectPosition. A row tap
 * stores it through setSelect, which posts a GetHeadFriendListEvent saying whether the selected
 * entry is the current user. The tap then calls the caller's item callback and redraws every row,
 * so only the new selection is highlighted. getPositionForId maps a user id back to an index that
 * can be passed to setSelect.
 */
package com.tormeria.hainotefit.module.friend.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.common.network.entity.friend.FriendHomeBean.FriendUserInfo
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.StringUtils
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.commonui.viewHolder.BaseAdapter
import com.tormeria.commonui.viewHolder.BaseViewHolder
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ItemFriendHomeBinding
import com.tormeria.hainotefit.model.event.GetHeadFriendListEvent
import com.tormeria.hainotefit.module.friend.tool.BasicTool
import org.greenrobot.eventbus.EventBus

class FriendHomeRecycleAdapter(activity: Activity,itemClickInvoker:(position:Int, item: FriendUserInfo)-> Unit,footClickInvoker: () -> Unit) : BaseAdapter<FriendUserInfo,ItemFriendHomeBinding>(ItemFriendHomeBinding::inflate) {
    /**
     * Index into data of the highlighted row; it starts at 0, so the first entry is selected
     * before any tap.
     */
    var selectPosition = 0
    var activity: Activity = activity
    var itemClickInvoker = itemClickInvoker
    var footClickInvoker = footClickInvoker
    init {
        // The footer reuses the row layout so it matches the friend items, with the selector
        // hidden and a fixed add icon and label.
        val footBinding = ItemFriendHomeBinding.inflate(
            LayoutInflater.from(activity)
        )
        ImageUtil.load(activity, R.mipmap.icon_user_add, footBinding.ivHead)
        footBinding.ivSelector.visibility = View.INVISIBLE
        footBinding.tvName.text = StringUtils.getString(R.string.ke_21_8_11_1)
        footBinding.root.setOnClickListener {
            footClickInvoker()
        }
        // Footer appended at the end (index -1), laid out horizontally (0) like the row.
        setFooterView(footBinding.root,RecyclerView.LayoutParams.MATCH_PARENT,LinearLayout.HORIZONTAL)
    }
    @SuppressLint("NotifyDataSetChanged")
    public fun setSelect(position: Int){
        // Only stores the index and posts the event; callers outside the row click must redraw
        // rows themselves to move the highlight.
        selectPosition = position
        EventBus.getDefault().post(GetHeadFriendListEvent(isSelectMe()))
    }

    fun isSelectMe():Boolean{
       // Compares the selected row's id, as a string, with the stored uid; an index past the end
       // of data (e.g. selectPosition 3 with two items) throws and is reported as false.
       return try{ data[selectPosition].userId.toString() == UserDao.getUid()}catch (e:Exception){ false}
    }


    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun convert(holder: BaseViewHolder<ItemFriendHomeBinding>,item:FriendUserInfo) {
        // The click lambda captures this position at bind time and passes it to both setSelect and
        // the item callback.
        val position = getItemPosition(item)
        val binding = holder.binding
        ImageUtil.load(activity, item.userAvatar, binding.ivHead)
        binding.tvName.text = item.userName
        binding.root.let {
            it.setOnClickListener {
                setSelect(position)
                itemClickInvoker(position,item)
                // A full redraw is needed because both the old and the new selected rows must
                // rebind to swap their highlight.
                notifyDataSetChanged()
            }
        }
        // Both branches set the selector, stroke and name colour, so recycled holders drop the
        // previous state.
        if(position == selectPosition){
            binding.ivSelector.visibility = View.VISIBLE
            binding.ivHead.setStrokeColorResource(R.color.bule)
            binding.tvName.setTextColor(context.resources.getColor(R.color.bule))
        }else{
            binding.ivSelector.visibility = View.INVISIBLE
            binding.ivHead.setStrokeColorResource(R.color.color_d2d2d2)
            binding.tvName.setTextColor(context.resources.getColor(R.color.black))
        }
        item.locationTimestamp?.let{
            // Index 0 never shows the online dot, whatever its timestamp; no timestamp shows none.
            binding.vOnLineState.visibility = if(BasicTool().isFriendOnline(it.toLong()) && position != 0) View.VISIBLE else View.INVISIBLE
        } ?: run { binding.vOnLineState.visibility = View.INVISIBLE }

    }


    /**
     * Linear scan for the first row whose userId matches; e.g. ids [7, 9, 12] with userId 9 give
     * 1.
     */
    public fun getPositionForId(userId: Long): Int {
        data.forEachIndexed { index, friendUserInfo ->
            if(friendUserInfo.userId == userId ){
                return index
            }
        }
        // An id not in the list yields 0, the same result as a match on the first row.
        return 0
    }
}
