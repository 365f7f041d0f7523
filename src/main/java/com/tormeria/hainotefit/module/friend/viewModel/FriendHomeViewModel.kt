/*
 * Loads the friends home once per call and stores it in the FriendTypeCastTool singleton, which
 * FriendsHomePresent also reads and writes. The avatar list is then emitted as LiveData. A null
 * response clears the cached home and emits an empty list.
 */
package com.tormeria.hainotefit.module.friend.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.NetworkScheduler
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.friend.FriendHomeBean
import com.tormeria.common.work.FriendTypeCastTool

class FriendHomeViewModel : BaseViewModel() {
    private val _friendHomeLiveData = MutableLiveData<List<FriendHomeBean.FriendUserInfo>>()
    val friendHomeLiveData: LiveData<List<FriendHomeBean.FriendUserInfo>> = _friendHomeLiveData

    /** The avatar row (self first) from the friend server; the home is kept in FriendTypeCastTool. */
    fun requestFriendBasic() {
        RetrofitManager.getInstance().apiFriend().getFriendHome()
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<FriendHomeBean>() {
                override fun onSuccess(data: FriendHomeBean?) {
                    // A null response overwrites the cached home with null.
                    FriendTypeCastTool.friendHomeBean = data
                    // The list is emitted as a fresh ArrayList, so observers never share the
                    // bean's own list.
                    _friendHomeLiveData.value = ArrayList(data?.userInfos ?: emptyList())
                }
            })
    }
}
