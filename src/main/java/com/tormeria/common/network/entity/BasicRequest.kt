/*
 * Groups the request bodies as nested data classes; the outer class has no members of its own.
 */
package com.tormeria.common.network.entity

/**
 * Request bodies sent as JSON.
 */
class BasicRequest {
    data class Login(val account: String, val password: String)

    data class PlatformLogin(val avatar: String, val nickname: String, val openId: String, val platform: Int, val appTime: String)

    data class LoginWithOneKey(val token: String, val type: Int)

    data class LoginWithOneKeyCache(val oldToken: String, val oldPhone: String)

    data class PlatformBindPhone(val openId: String, val platform: Int, val token: String, val type: Int, val phone: String, val code: String)

    data class ForceBinding(val openId: String?, val platform: Int, val keepPlatform: Int, val phone: String, val token: String?)

    data class setPasswordRequest(val code: String, val account: String, val password: String)

    data class SendCode(val account: String)

    data class CheckCode(val account: String, val code: String)

    data class Register(val account: String, val code: String, val password: String, val areaId: Int)

    data class Logout(val code: String)

    /**
     * Body of saveUserInfo; weight is a Float while height is an Int, so only weight keeps
     * decimals.
     */
    data class SaveUserInfo(val gender: Int, val birthday: Long, val height: Int, val weight: Float, val areaId: Int, val info: Int)

    /**
     * Body of UserService.getMembersUserInfoRx.
     */
    data class MembersUserInfo(val appTime: String, val locale: String)

    /**
     * Shared by the banner and article-list calls of WearFitService.
     */
    data class AdData(val advType: String, val platform: String, val locale: String)

    /**
     * Body of saveHealthStep: one day's step count for one user.
     */
    data class SaveStep(val userId: Int, val stepNum: Int, val dayNo: Int)

    /**
     * Only device, deviceCode and deviceFirm may be null.
     */
    data class ErrorPost(
        val method: Int, val url: String, val requestError: String, val appVersion: String,
        val device: String?, val deviceCode: String?, val deviceFirm: String?, val errorTime: Long,
        val platform: Int, val uid: Int
    )
}
