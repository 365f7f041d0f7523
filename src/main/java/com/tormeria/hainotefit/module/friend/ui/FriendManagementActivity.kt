/*
 * Loads both follow lists from UserNet and rebuilds the list layout from them: people asking to
 * follow the user get accept and reject, and people the user follows get rename, permission edit
 * and unfollow. Each action ends by calling loadData again, so the rows are rebuilt from the
 * server after a change. The permission editor's result comes back through onActivityResult before
 * that reload.
 */
package com.tormeria.hainotefit.module.friend.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.entity.friend.MemberMangerResponse
import com.tormeria.common.network.net.UserNet
import com.tormeria.common.work.FriendTypeCastTool
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commponent.Navigator
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityFriendManagementBinding
import com.tormeria.hainotefit.databinding.ItemFriendManagementBinding
import com.tormeria.hainotefit.module.friend.tool.BasicTool
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool

/**
 * Follow management: requests to accept or reject, and the people followed (rename, permissions,
 * unfollow). Reloads after each change.
 */
class FriendManagementActivity : BaseActivity<NoViewModel, ActivityFriendManagementBinding>() {

    override fun initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.friend_menu_management))
        mBinding.mTopBar.isShowMenu(false)
        mBinding.mTopBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
    }

    override fun loadData() {
        UserNet().getMemberManage(object : BaseObserver<MemberMangerResponse>() {
            override fun onSuccess(data: MemberMangerResponse?) {
                // Clearing first keeps a reload from stacking rows on the old ones; a null
                // response leaves the list empty.
                mBinding.llList.removeAllViews()
                // Requests come first, then followed people, each in the order its list holds
                // them.
                data?.attentionMe?.forEach { addRow(it, true) }
                data?.myAttention?.forEach { addRow(it, false) }
            }
        })
    }

    private fun addRow(model: FamilyMemberModel, request: Boolean) {
        // Inflating with attach set to true adds the row to llList at once, so the binding is used
        // only to fill it.
        val row = ItemFriendManagementBinding.inflate(layoutInflater, mBinding.llList, true)
        row.tvName.text = model.nickname
        if (request) {
            row.tvAction1.text = getString(R.string.friend_accept)
            // Accept sends verify code 0 and reject sends 1 for the same model; either reloads
            // when FriendEditTool calls back.
            row.tvAction1.setOnClickListener { FriendEditTool.friendDoVerify(this, 0, model) { loadData() } }
            row.tvAction2.text = getString(R.string.friend_reject)
            row.tvAction2.setOnClickListener { FriendEditTool.friendDoVerify(this, 1, model) { loadData() } }
            // Request rows use only two actions, so the third is removed from the layout.
            row.tvAction3.visibility = View.GONE
        } else {
            row.tvAction1.text = getString(R.string.friend_rename)
            row.tvAction1.setOnClickListener {
                // The rename dialog is given a copy whose null ids become an empty string.
                BasicTool().showEditDialog(this, FriendTypeCastTool.memberModel2FriendInfo(model.copy(dataFunctionIds = model.dataFunctionIds ?: ""))) { loadData() }
            }
            row.tvAction2.text = getString(R.string.friend_permission_edit)
            row.tvAction2.setOnClickListener {
                Navigator.start(this, FamilyPermissionEditActivity::class.java,
                    Bundle().apply { putSerializable("familyMemberModel", model); putInt("type", EDIT_PERMISSION_TYPE) }, EDIT_SINGLE_REQUEST)
            }
            row.tvAction3.text = getString(R.string.friend_unfollow)
            // The list reloads whatever the unfollow's outcome, because the callback's arguments
            // are ignored.
            row.tvAction3.setOnClickListener { FriendEditTool.deleteAttention(model) { _, _ -> loadData() } }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_SINGLE_REQUEST) {
            val model = data?.getSerializableExtra("familyMemberModel") as? FamilyMemberModel ?: return
            // Only the nickname, the ids (null sent as empty) and the userId go to the server; the
            // list reloads whatever the outcome.
            FriendEditTool.editAttentionMe(model.nickname, model.dataFunctionIds ?: "", model.userId, this) { _, _ -> loadData() }
        }
    }
}
