/*
 * Wraps the account, user, member and device network calls used by login, each suspend function
 * building a request and returning the service's BaseResult as is. Services come from the
 * RetrofitManager singleton; three are created lazily on first use and then reused, while the
 * device service is fetched again on every call. Several requests carry the current Unix time in
 * seconds as a string, and forceBind reads the stored user and token from UserDao, so a user must
 * be saved before it runs.
 */
package com.tormeria.hainotefit.view.user.login.viewmodel

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.api.AccountService
import com.tormeria.common.network.api.DeviceService
import com.tormeria.common.network.api.GuardService
import com.tormeria.common.network.api.UserService
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.DeviceModel
import com.tormeria.common.storage.model.UserModel
import com.tormeria.common.utils.SystemUtils

class LoginDataSource {
    private val userService: UserService by lazy {
        RetrofitManager.getInstance().apiUser();
    }

    //用户模块成员接口
    private val memberService: GuardService by lazy {
        RetrofitManager.getInstance().apiMember()
    }


    private val accountService: AccountService by lazy {
        RetrofitManager.getInstance().apiAccount()
    }

    suspend fun platformLogin(
        avatar: String,
        nickname: String,
        openId: String,
        platform: Int
    ): BaseResult<UserModel> {
        // The timestamp is whole seconds: 1700000000123 ms divided by 1000 with integer division
        // gives "1700000000".
        val platformLogin = BasicRequest.PlatformLogin(
            avatar,
            nickname,
            openId,
            platform,
            (System.currentTimeMillis() / 1000).toString()
        )
        return accountService.platformlogin(platformLogin)
    }

    suspend fun getUserInfo(): BaseResult<UserModel> {
        // Computed on each call, so a retried request sends a fresh timestamp rather than reusing
        // an earlier one.
        val time = (System.currentTimeMillis() / 1000).toString()
        return userService.getUserInfo(time)
    }

    suspend fun login(account: String, pwd: String): BaseResult<UserModel> {
        return accountService.login(BasicRequest.Login(account, pwd))
    }

    /**
     * 获取成员中心用户信息
     */
    suspend fun getMembersUserInfo(): BaseResult<UserModel> {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val language = SystemUtils.getLanguage().language
        return memberService.getMembersUserInfo(
            BasicRequest.MembersUserInfo(
                timestamp, language
            )
        )
    }


    suspend fun getUserDeviceList(): BaseResult<List<DeviceModel>> {
        // Unlike the lazy fields above, this service is looked up from RetrofitManager on every
        // call and not kept.
        val deviceService: DeviceService = RetrofitManager.getInstance().apiDevice()
        val language = SystemUtils.getLanguage().language
        return deviceService.getUserDeviceList(language)
    }


    suspend fun loginWithOneKey(
        youmengToken: String,
    ): BaseResult<UserModel> {
        val loginWithOneKey = BasicRequest.LoginWithOneKey(
            youmengToken, 1
        )
        return accountService.loginWithOneKey(loginWithOneKey)
    }

    suspend fun loginWithOneKeyCache(
        oldYoumengToken: String,
        oldPhone: String,
    ): BaseResult<UserModel> {
        return accountService.loginWithOneKeyCache(BasicRequest.LoginWithOneKeyCache(oldYoumengToken,oldPhone))
    }

    suspend fun verifyPhoneNumber(openId: String, platform: Int, youmengToken: String): BaseResult<String> {
        return accountService.platformBindPhone(
           BasicRequest.PlatformBindPhone(openId,platform,youmengToken,1,"","")
        )
    }

    /**
     *  强制绑定
     *  keepPlatform：保留的账户平台
     *  phone：手机号
     */
    suspend fun forceBind(keepPlatform: Int, phone: String): BaseResult<String> {
        // openId and platform describe the account currently saved by UserDao, and the token also
        // comes from there. getUser() is called twice, so both fields are read from storage
        // separately.
        return accountService.forceBinding(
            BasicRequest.ForceBinding(
                UserDao.getUser().openId,
                UserDao.getUser().platform,
                keepPlatform,
                phone,
                UserDao.getToken()
            )
        )
    }
   /**
    * Arguments are passed to setPasswordRequest in the order code, phone, password, so swapping
    * the parameters here would send the wrong fields.
    */
   suspend fun setPassword(code:String,phone:String,password:String): BaseResult<String> {
        return accountService.setPassword(BasicRequest.setPasswordRequest(code, phone, password))
    }
}
