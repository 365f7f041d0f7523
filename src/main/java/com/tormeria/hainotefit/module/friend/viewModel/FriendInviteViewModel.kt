/*
 * Turns a scanned code into a user id through FriendAddActivity's shared parser, then looks that
 * user up and publishes the FamilyMemberModel through userInfoData. A failure shows a generic tip
 * and leaves the LiveData unchanged.
 */
package com.tormeria.hainotefit.module.friend.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.net.UserNet
import com.tormeria.common.utils.StringUtils
import com.tormeria.common.utils.ToastUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.module.friend.ui.FriendAddActivity

class FriendInviteViewModel : BaseViewModel() {
    private val _userInfoData = MutableLiveData<FamilyMemberModel>()
    val userInfoData: LiveData<FamilyMemberModel> = _userInfoData

    /** The id after "WKUserID=" in a scanned code, or null. */
    fun getUid(scan: String?): String? = FriendAddActivity.getUid(scan)

    fun findUserInformation(id: String) {
        UserNet().findUserInformation(id, object : BaseObserver<FamilyMemberModel>() {
            override fun onSuccess(data: FamilyMemberModel?) {
                // A null success is emitted as null, so observers must handle it.
                _userInfoData.value = data
            }

            override fun onFail(code: Int, msg: String) {
                // The code and message are ignored; every failure shows the same tip.
                ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1))
            }
        })
    }
}
