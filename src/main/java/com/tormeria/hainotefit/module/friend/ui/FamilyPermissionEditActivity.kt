/*
 * Prefills the note name and two checkboxes from the passed model. On confirm it returns a copy
 * holding the trimmed name and the checked ids; the result goes back only through setResult, and
 * the caller decides what to send to the server.
 */
package com.tormeria.hainotefit.module.friend.ui

import android.app.Activity
import android.content.Intent
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.commonui.MyTitleBar
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityFamilyPermissionEditBinding

/**
 * Edits what a follow shares (extras familyMemberModel and type: 233 adding, 234 asked by the
 * other side, 235 editing): the note name and the function ids ("67" location, "1" health data).
 * Confirm returns RESULT_OK with the edited model under "familyMemberModel".
 */
class FamilyPermissionEditActivity : BaseActivity<NoViewModel, ActivityFamilyPermissionEditBinding>() {
    private lateinit var model: FamilyMemberModel

    override fun initViews() {
        // The extra is required: a missing or differently typed value makes the cast throw.
        model = intent.getSerializableExtra("familyMemberModel") as FamilyMemberModel
        val type = intent.getIntExtra("type", ACTIVE_PERMISSION_TYPE)
        mBinding.mTopBar.setTitle(getString(if (type == EDIT_PERMISSION_TYPE) R.string.friend_permission_edit else R.string.ke_21_8_12_1))
        mBinding.mTopBar.isShowMenu(false)
        mBinding.mTopBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        mBinding.etNickname.setText(model.nickname ?: "")
        // With no stored ids, editing starts with both boxes clear, while adding or answering
        // starts with both checked; stored "67,1" checks both and "1" checks only health.
        val ids = model.dataFunctionIds?.split(",") ?: if (type == EDIT_PERMISSION_TYPE) emptyList() else listOf(LOCATION, HEALTH)
        mBinding.cbLocation.isChecked = LOCATION in ids
        mBinding.cbHealth.isChecked = HEALTH in ids
        mBinding.tvConfirm.setOnClickListener {
            // Ids keep a fixed order, location first: both checked gives "67,1", and none gives an
            // empty string.
            val chosen = listOfNotNull(LOCATION.takeIf { mBinding.cbLocation.isChecked }, HEALTH.takeIf { mBinding.cbHealth.isChecked })
            // A blank entry keeps the model's old nickname.
            val name = mBinding.etNickname.text.toString().trim().ifEmpty { model.nickname }
            val edited = model.copy(nickname = name, dataFunctionIds = chosen.joinToString(","))
            setResult(Activity.RESULT_OK, Intent().putExtra("familyMemberModel", edited))
            finish()
        }
    }

    companion object {
        const val LOCATION = "67"
        const val HEALTH = "1"
    }
}
