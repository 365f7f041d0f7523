/*
 * Looks up the typed account through FriendInviteViewModel, and for a status-2 result opens
 * FamilyPermissionEditActivity in adding mode. When that editor returns RESULT_OK, the edited
 * model goes to FriendEditTool.addAttention, and this screen closes once that succeeds.
 */
package com.tormeria.hainotefit.module.friend.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.utils.ToastUtils
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commponent.Navigator
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityFriendAddByIdBinding
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool
import com.tormeria.hainotefit.module.friend.viewModel.FriendInviteViewModel

/** Follow by account: the typed id is looked up, routed by status like a scanned code, then added. */
class FriendAddByIdActivity : BaseActivity<FriendInviteViewModel, ActivityFriendAddByIdBinding>() {

    override fun initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.tip_21_0426_02))
        mBinding.mTopBar.isShowMenu(false)
        mBinding.mTopBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        mBinding.tvSearch.setOnClickListener {
            val id = mBinding.etAccount.text.toString().trim()
            // A blank or whitespace-only id sends no request.
            if (id.isNotEmpty()) mViewModel.findUserInformation(id)
        }
    }

    override fun addObserve() {
        mViewModel.userInfoData.observe(this) {
            // Status 0 shows one tip and 2 opens the editor; every other status shows the other
            // tip, so only status 2 can lead on to a follow.
            when (it.status) {
                0 -> ToastUtils.showToast(getString(R.string.tip_21_0426_13))
                2 -> Navigator.start(context, FamilyPermissionEditActivity::class.java,
                    Bundle().apply { putSerializable("familyMemberModel", it); putInt("type", ACTIVE_PERMISSION_TYPE) }, EDIT_ID_REQUEST)
                else -> ToastUtils.showToast(getString(R.string.qinyou_yitianjia))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_ID_REQUEST) {
            // The result must carry a FamilyMemberModel; a missing intent or extra ends here
            // without a request.
            val model = data?.getSerializableExtra("familyMemberModel") as? FamilyMemberModel ?: return
            // On failure the screen stays open, so another account can be tried.
            FriendEditTool.addAttention(model, this) { ok, _ -> if (ok) finish() }
        }
    }
}
