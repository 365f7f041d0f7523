/*
 * Binds each contact-invite row: loads the avatar with a default placeholder, shows the local
 * contact name and nickname (blank when null), and styles the action button and the name's layout
 * from the item's state. States 1 and 2 get their own handling, and any other value falls to the
 * unregistered branch. Both render helpers depend only on the state, so rebinding a recycled row
 * resets the text, background, enabled flag, colour and constraint each time.
 */
package com.tormeria.hainotefit.module.friend.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.tormeria.common.network.entity.friend.ContactInviteUserListBean
import com.tormeria.common.utils.StringUtils
import com.tormeria.commonui.viewHolder.BaseAdapter
import com.tormeria.commonui.viewHolder.BaseViewHolder
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.RecyclerItemContactsInviteListBinding

class ContactsInviteRecyclerAdapter : BaseAdapter<ContactInviteUserListBean, RecyclerItemContactsInviteListBinding>(
    RecyclerItemContactsInviteListBinding::inflate) {
    override fun convert(
        holder: BaseViewHolder<RecyclerItemContactsInviteListBinding>, item: ContactInviteUserListBean
    ) {
        val binding = holder.binding

        // 用户头像
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.drawable.ic_user_avatar_def)
            .into(binding.ivContactsInviteItemAvatar)

        // 本地通讯录昵称
        binding.tvContactsInviteItemLinkName.text = item.localUserName ?: ""

        // 用户昵称
        binding.tvContactsInviteRegisterItemNickName.text = item.nickName ?: ""

        // 邀请按钮
        renderActionBtnByUserState(binding.tvBtnContactsInviteItemAction, item)

        // 根据用户状态调整布局
        renderLinkNameViewByUserState(binding.tvContactsInviteItemLinkName, item.state)
    }

    // 渲染邀请按钮
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun renderActionBtnByUserState(tvBtn: TextView, itemBean: ContactInviteUserListBean) {
        // 初始化按钮状态
        var btnText = ""
        // White text and an enabled button are the defaults for state 1 and the unregistered case;
        // only state 2 overrides them.
        var btnTextColor = R.color.white
        var isEnabledInvite = true
        // Declared without a value, so every when branch must assign it; a new branch needs its
        // own drawable to compile.
        val btnBgDrawable: Drawable?

        // 更改状态
        when (itemBean.state) {
            // 已注册，未同时关注
            1 -> {
                btnText = StringUtils.getString(R.string.tip_21_1102_02)
                btnBgDrawable = ContextCompat.getDrawable(tvBtn.context, R.drawable.rect_to_invite_btn_bg)
            }
            // 已同时关注
            2 -> {
                btnText = StringUtils.getString(R.string.tip_21_1102_01)
                btnTextColor = R.color.color_1890ff
                // A mutual follow disables the button, so it stops accepting clicks.
                isEnabledInvite = false
                btnBgDrawable = ContextCompat.getDrawable(tvBtn.context, R.drawable.rect_focus_each_other_btn_bg)
            }
            // 未注册
            else -> {
                btnText = StringUtils.getString(R.string.zhang_21_0902_06)
                btnBgDrawable = ContextCompat.getDrawable(tvBtn.context, R.drawable.rect_to_invite_btn_bg)
            }
        }
        // All four properties are set on every bind, so a recycled view never keeps the previous
        // row's disabled state or blue text.
        tvBtn.text = btnText
        tvBtn.background = btnBgDrawable
        tvBtn.isEnabled = isEnabledInvite
        tvBtn.setTextColor(ContextCompat.getColor(tvBtn.context, btnTextColor))
    }

    // 根据用户状态调整布局
    private fun renderLinkNameViewByUserState(tvName: TextView, state: Int) {
        // Leaves the view unchanged if its params are not ConstraintLayout params.
        val tvNameLp = (tvName.layoutParams as? ConstraintLayout.LayoutParams) ?: return
        // 更改状态
        when (state) {
            // 已注册，未同时关注
            1 -> {
                // -1 is ConstraintLayout's unset value, which removes the bottom constraint so the
                // name is no longer tied to the avatar's bottom.
                tvNameLp.bottomToBottom = -1
            }
            // 已同时关注
            2 -> {
                tvNameLp.bottomToBottom = -1
            }
            // 未注册
            else -> {
                // Unregistered rows pin the name's bottom to the avatar's bottom, so the name is
                // laid out against the avatar rather than left free.
                tvNameLp.bottomToBottom = R.id.iv_contacts_invite_item_avatar
            }
        }
        // Reassigning the params makes the view request a new layout, so the constraint change
        // takes effect.
        tvName.setLayoutParams(tvNameLp)
    }
}
