/*
 * Shows another user's profile, looked up by the user id passed in the launch extras, and lets the
 * viewer start adding that user. initViews disables the action button and starts the fetch. On
 * success the model is stored in mUserInfo, the avatar, name and ID are drawn, the button is
 * enabled and its label is set from the status. A tap opens FamilyPermissionEditActivity only when
 * the status is 2. The model it returns goes to FriendEditTool.addAttention, and the page closes
 * when that call reports success.
 */
package com.tormeria.hainotefit.module.friend.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.net.UserNet
import com.tormeria.common.utils.StringUtils
import com.tormeria.common.utils.ToastUtils
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityAddShareFriendBinding
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool
import kotlin.jvm.JvmStatic

class FriendAddShareActivity : BaseActivity<BaseViewModel, ActivityAddShareFriendBinding>() {

    /**
     * Resolved on first access and asserted non-null, so it must not be read before the content
     * view containing tv_btn_add_share_friend is in place.
     */
    private val mTvBtnAddNewFriend: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_btn_add_share_friend)!! }

    /**
     * Set only by a successful fetch; while it is null, taps on the button do nothing.
     */
    private var mUserInfo: FamilyMemberModel? = null

    override fun initViews() {
        setStatusBarColor(false)
        mBinding.topBarAddShareFriend.title = StringUtils.getString(R.string.ke_21_8_11_2)
        mBinding.topBarAddShareFriend.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() {
                this@FriendAddShareActivity.finish()
            }

            override fun onClickMenu() {
            }

        })
        mTvBtnAddNewFriend?.let {
            it.text = StringUtils.getString(R.string.zhang_21_0903_02)
            // Stays disabled until a fetch succeeds, so a tap cannot run before mUserInfo holds
            // data.
            it.isEnabled = false
            it.setOnClickListener {
                naviToFamilyPermissionPage()
            }
        }
        
        // With no extras or an empty userId nothing is fetched, and the button keeps its disabled
        // default state.
        intent?.extras?.apply {
            val userId = getString("userId")
            if (!userId.isNullOrEmpty()) {
                getFamilyHealthUserInfo(userId)
            }
        }
    }

    private fun getFamilyHealthUserInfo(userId: String) {
        UserNet().findUserInformation(userId, object : BaseObserver<FamilyMemberModel>() {
            override fun onSuccess(data: FamilyMemberModel?) {
                // A null body returns here, leaving the button disabled and the profile fields
                // empty.
                data ?: return
                mUserInfo = data
                renderUserInfoData(data)
                mTvBtnAddNewFriend?.isEnabled = true
                // A status other than 0, 1 or 2 leaves the label set in initViews.
                setFriendStateText(data)
            }

            override fun onFail(code: Int, msg: String) {
                // Failure only shows a toast; the button stays disabled and nothing is retried.
                ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1))
            }
        })
    }

    private fun renderUserInfoData(userInfo: FamilyMemberModel) {
        ImageUtil.load(this, userInfo.avatar, mBinding.ivAddShareNewFriendUserAvatar)
        mBinding.tvAddShareNewFriendUserName.text = userInfo.nickname
        // For example, userId 1234 is shown as "ID：1234", with the full-width colon kept from the
        // format string.
        mBinding.tvAddShareNewFriendUserCode.text = "ID：%s".format(userInfo.userId)
    }

    private fun naviToFamilyPermissionPage() {
        mUserInfo?.apply {
            // Only status 2 opens the permission page; for other statuses the button is enabled
            // but a tap does nothing.
            when (status) {
                    (2) -> {
                        val intent = Intent(this@FriendAddShareActivity,
                           FamilyPermissionEditActivity::class.java)
                        // Inside apply, this is the fetched FamilyMemberModel rather than the
                        // activity, so the model itself is sent as the extra.
                        intent.putExtra("familyMemberModel", this)
                        intent.putExtra("type", ACTIVE_PERMISSION_TYPE)
                        startActivityForResult(intent, ADD_ID_REQUEST)
                    }
                    else -> {}
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed so that results from other requests or cancelled edits are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_ID_REQUEST) {
            // Returns quietly if the extra is missing or is not a FamilyMemberModel.
            val familyModel = data?.getSerializableExtra("familyMemberModel") as? FamilyMemberModel ?: return
            addNewFriend(familyModel)
        }
    }

    private fun addNewFriend(friendModel: FamilyMemberModel) {
        // On failure the page stays open, so the user can tap again.
        FriendEditTool.addAttention(friendModel, this) { success, _ ->
            if (success) {
                finish()
            }

        }
    }

    private fun setFriendStateText(data: FamilyMemberModel) {
        when(data.status) {
            0 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.tip_21_0712_)
            }
            1 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.qinyou_yitianjia)
            }

            2 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.zhang_21_0903_02)
            }
        }
    }

    companion object {

        @JvmStatic
        fun naviToAddShareFriendPage(context: Activity, userId: String) {
            context.startActivity(Intent(context, FriendAddShareActivity::class.java).apply {
                putExtras(bundleOf("userId" to userId))
            })
        }

    }

}
