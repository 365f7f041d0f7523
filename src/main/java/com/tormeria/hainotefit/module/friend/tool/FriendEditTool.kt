/*
 * Sends friend follow, unfollow, edit and verify requests to the server, and on success keeps the
 * in-memory friend data held by FriendTypeCastTool in step. Each public method builds a request
 * entity, runs it through NetworkScheduler.compose() and reports the result through a callback. On
 * success, edit, delete and accepted verification call notifyFriendHomeBean with a type code (335,
 * 334 or 333). They then post a FriendStateChangeEvent with the same code and user id. The cache
 * is patched before the event is posted, so subscribers that read FriendTypeCastTool already see
 * the change.
 */
package com.tormeria.hainotefit.module.friend.tool

import android.app.Activity
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.NetworkScheduler
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.friend.AddOrEditFriend
import com.tormeria.common.network.entity.friend.DeleteFriend
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean
import com.tormeria.common.network.entity.friend.VerifyFriend
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.StringUtils
import com.tormeria.common.utils.ToastUtils
import com.tormeria.common.work.FriendTypeCastTool
import com.tormeria.commonui.utils.ResponseErrorUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.model.event.FriendStateChangeEvent
import org.greenrobot.eventbus.EventBus

object FriendEditTool {
    //编辑 我关注的好友的备注以及功能
    fun editAttentionMe(
        nickName: String?,
        dataFunctionIds: String,
        userId: Long,
        activity: Activity,
        invoker: (Boolean, String) -> Unit
    ) {
        // The nickname and function ids go to the server as given; only userId is turned into a
        // string for the request body.
        RetrofitManager.getInstance()
            .apiFriend()
            .editFriend(AddOrEditFriend(dataFunctionIds, nickName, userId.toString()))
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    ToastUtils.showToast(StringUtils.getString(R.string.tip8))
                    // A new model is built from the edited values because the 335 branch reads
                    // only userId, nickname and dataFunctionIds from it.
                    notifyFriendHomeBean(335, FamilyMemberModel(userId, nickName, dataFunctionIds = dataFunctionIds))
                    EventBus.getDefault().post(FriendStateChangeEvent(335, userId))
                    invoker(true, "")
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    // The same mapped error text is shown as a toast and passed back as the
                    // callback's second argument.
                    ToastUtils.showToast(ResponseErrorUtils.getErrorMsg(code, msg))
                    invoker(false, ResponseErrorUtils.getErrorMsg(code, msg))
                }
            })
    }

    //添加关注好友
    fun addAttention(
        familyMemberModel: FamilyMemberModel,
        activity: Activity,
        invoker: (Boolean, String) -> Unit
    ) {
        // Following oneself is blocked before any request is sent. On this path invoker is never
        // called, so a caller waiting on the callback gets nothing.
        val uid = UserDao.getUid()
        if (uid.toLong() == familyMemberModel.userId) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0714_0))
            return
        }
        RetrofitManager.getInstance()
            .apiFriend()
            .addNewFriend(
                AddOrEditFriend(
                    familyMemberModel.dataFunctionIds,
                    familyMemberModel.nickname,
                    familyMemberModel.userId.toString()
                )
            )
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                // Unlike the other success paths, adding a follow updates no local list and posts
                // no event.
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    ToastUtils.showToast(
                        StringUtils.getString(R.string.tip_21_0427_04)
                    )
                    invoker(true, "")
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtils.showToast(ResponseErrorUtils.getErrorMsg(code, msg))
                    invoker(false, ResponseErrorUtils.getErrorMsg(code, msg))
                }
            })
    }


    //取消关注好友
    fun deleteAttention(
        familyMemberModel: FamilyMemberModel,
        invoker: (Boolean, String) -> Unit
    ) {
        RetrofitManager.getInstance()
            .apiFriend()
            .deleteFriend(DeleteFriend(familyMemberModel.userId.toString()))
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    // The caller's model is passed on, but the 334 branch only uses its userId to
                    // find the entries to remove.
                    notifyFriendHomeBean(334, familyMemberModel)
                    EventBus.getDefault()
                        .post(FriendStateChangeEvent(334, familyMemberModel.userId))
                    // The server's data string is handed back, or an empty string when it is null.
                    invoker(true, data ?: "")
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    // This failure path shows no toast; the error text reaches the caller only
                    // through the callback.
                    invoker(false, ResponseErrorUtils.getErrorMsg(code, msg))
                }
            })
    }

    //0 是同意 关注
    //其他 是拒绝
    //关注我的人 操作 （关注，拒绝）
    fun friendDoVerify(
        activity: Activity,
        operate: Int,
        memberModel: FamilyMemberModel,
        verifyInvoker: (Boolean) -> Unit
    ) {
        // operate is sent as a string. Only 0 is treated as acceptance below; any other value
        // takes the reject branch.
        RetrofitManager.getInstance()
            .apiFriend()
            .verifyFriend(
                VerifyFriend(
                    operate.toString(),
                    memberModel.userId.toString()
                )
            )
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    if (operate == 0) {
                        // This clears dataFunctionIds on the caller's own object before it is
                        // cached, so the caller also sees the empty value afterwards.
                        memberModel.dataFunctionIds = ""
                        notifyFriendHomeBean(333, memberModel)
                        EventBus.getDefault()
                            .post(FriendStateChangeEvent(333, memberModel.userId))
                        ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0820_03))
                    } else {
                        ToastUtils.showToast(StringUtils.getString(R.string.qinyou_yijujue))
                    }
                    // verifyInvoker receives true for both accept and reject, as long as the
                    // request itself succeeded.
                    verifyInvoker(true)
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtils.showToast(ResponseErrorUtils.getErrorMsg(code, msg))
                    verifyInvoker(false)
                }
            })
    }


    //关注状态改变，同步到首页好友列表
    private fun notifyFriendHomeBean(type: Int, memberModel: FamilyMemberModel) {
        val userId = memberModel.userId
        when (type) {
            //同意关注，添加到好友列表数据
            333 -> {
                // If friendHomeBean or its userInfos is null, the home list is skipped, but
                // friendAllDataArray is still appended with a new entry whose health, common and
                // alarm data are null.
                FriendTypeCastTool.friendHomeBean?.userInfos?.add(FriendTypeCastTool.memberModel2FriendInfo(memberModel))
                FriendTypeCastTool.friendAllDataArray.add(
                    FriendUserAllDataBean(
                        FriendTypeCastTool.memberModel2FriendInfo(memberModel),
                        healthDataList = null,
                        commonDataVo = null,
                        alarmDataVo = null,
                        userId = memberModel.userId
                    )
                )
            }
            //删除关注，删除好友列表数据
            334 -> {
                // Each list removes whatever object the id lookup returns. The all-data entry is
                // removed only when its lookup finds one.
                FriendTypeCastTool.friendHomeBean?.userInfos?.remove(FriendTypeCastTool.idFindHomeBeanBasicInfo(userId))
                FriendTypeCastTool.friendHomeBean?.locationList?.remove(FriendTypeCastTool.idFindHomeBeanLocationVo(userId))
                FriendTypeCastTool.idFindFriendUserAllData(userId)?.let {
                    FriendTypeCastTool.friendAllDataArray.remove(it)
                }

            }
            //编辑关注，同步编辑本地关注列表
            335 -> {
                // The null check only gates the update; the entry is found again by id. The
                // nickname is written to the basic info, the location entry and the all-data
                // entry, but dataFunctionIds only to the basic info.
                FriendTypeCastTool.friendHomeBean?.userInfos?.let {
                    val basicInfo = FriendTypeCastTool.idFindHomeBeanBasicInfo(userId)
                    basicInfo?.userName = memberModel.nickname
                    basicInfo?.dataFunctionIds = memberModel.dataFunctionIds
                }
                FriendTypeCastTool.friendHomeBean?.locationList?.let {
                    FriendTypeCastTool.idFindHomeBeanLocationVo(userId)?.userName =
                        memberModel.nickname
                }
                // This runs even when friendHomeBean is null, because the all-data array is looked
                // up independently.
                FriendTypeCastTool.idFindFriendUserAllData(userId)?.friendUserBasicData?.userName =
                    memberModel.nickname
            }

        }
    }

}
