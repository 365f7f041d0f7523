/*
 * Builds a set of Retrofit instances, each bound to its own base URL and OkHttp client, and hands
 * out typed API service proxies created from them. The single instance is held by a nested object;
 * its init block assigns the companion's lateinit Retrofit fields, and each service property is
 * then created lazily from one of them on the first call to its api getter. All of them use the
 * RxJava2 call adapter and a Gson converter, and their clients differ only in whether the
 * error-upload interceptor is added.
 */
package com.tormeria.common.network

import com.hjq.gson.factory.GsonFactory
import com.tormeria.common.network.api.AccountService
import com.tormeria.common.network.api.CourseService
import com.tormeria.common.network.api.DeviceService
import com.tormeria.common.network.api.ErrorUpService
import com.tormeria.common.network.api.FriendService
import com.tormeria.common.network.api.GuardService
import com.tormeria.common.network.api.HeadsetService
import com.tormeria.common.network.api.HealthService
import com.tormeria.common.network.api.SystemService
import com.tormeria.common.network.api.UserService
import com.tormeria.common.network.api.WearFitService
import com.tormeria.common.network.interceptor.InterceptorUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitManager {
    companion object {
        /**
         * The instance is created on first access to SingletonHolder, and JVM class initialization
         * makes that creation happen once even with concurrent callers.
         */
        fun getInstance(): RetrofitManager {
            return SingletonHolder.instance
        }

        /**
         * These fields are assigned only in the init block, so reading one before getInstance()
         * has run throws UninitializedPropertyAccessException. The constructor is public, so each
         * new RetrofitManager reassigns all of them. Service proxies that already exist keep the
         * Retrofit they were created from.
         */
        lateinit var retrofitWake: Retrofit //唤醒-主服务器
        lateinit var retrofitMember: Retrofit //卫护-主服务器
        lateinit var retrofitFriend: Retrofit
        lateinit var retrofitHomePage: Retrofit
        lateinit var retrofitTrain: Retrofit
        lateinit var retrofitEvent: Retrofit
        lateinit var retrofitReport: Retrofit
        lateinit var retrofitErrorUp: Retrofit
        lateinit var retrofitHealthData: Retrofit
        lateinit var retrofitAlpBind: Retrofit
        lateinit var retrofitBase: Retrofit
        lateinit var retrofitWaringBase: Retrofit
        lateinit var weatherretrofitWake: Retrofit
    }

    //主服务器
    private val serviceWake by lazy {
        // Each service is built at most once, when its getter is first called. One Retrofit can
        // back several interfaces: retrofitWake backs WearFitService, AccountService, UserService,
        // DeviceService, HeadsetService and SystemService. The same interface can also sit on
        // different hosts, so which getter is called decides which server a request goes to.
        retrofitWake.create(WearFitService::class.java)
    }
    private val serviceTrain by lazy {
        retrofitTrain.create(CourseService::class.java)
    }
    private val serviceMember by lazy {
        retrofitMember.create(GuardService::class.java)
    }
    private val serviceEvent by lazy {
        retrofitEvent.create(WearFitService::class.java)
    }
    private val serviceHomePage by lazy {
        retrofitHomePage.create(WearFitService::class.java)
    }
    private val serviceAccount by lazy {
        retrofitWake.create(AccountService::class.java)
    }
    /**
     * GuardService is bound here to UrlConstants.BASE_URL, while serviceMember binds the same
     * interface to Host.getMember().
     */
    private val serviceGuard by lazy {
        retrofitWaringBase.create(GuardService::class.java)
    }
    private val serviceHealth by lazy {
        retrofitHealthData.create(HealthService::class.java)
    }
    private val serviceFriend by lazy {
        retrofitFriend.create(FriendService::class.java)
    }
    private val serviceUser by lazy {
        retrofitWake.create(UserService::class.java)
    }
    private val serviceDevice by lazy {
        retrofitWake.create(DeviceService::class.java)
    }
    private val serviceHeadset by lazy {
        retrofitWake.create(HeadsetService::class.java)
    }
    private val serviceSystem by lazy {
        retrofitWake.create(SystemService::class.java)
    }
    private val serviceReport by lazy {
        retrofitReport.create(HealthService::class.java)
    }
    private val serviceAlpBind by lazy {
        retrofitAlpBind.create(WearFitService::class.java)
    }
    private val serviceErrorUp by lazy {
        retrofitErrorUp.create(ErrorUpService::class.java)
    }
    private val serviceBase by lazy {
        retrofitBase.create(WearFitService::class.java)
    }
    /**
     * This shares retrofitWaringBase with serviceGuard but exposes UserService, so apiUser() and
     * apiWaring() send the same interface to different hosts.
     */
    private val serviceWaringBase by lazy {
        retrofitWaringBase.create(UserService::class.java)
    }
    private val serviceWeather by lazy {
        weatherretrofitWake.create(WearFitService::class.java)
    }

    init {
        // This shared configured Gson is used only by the wake, friend, train, event, home page
        // and weather instances. The others call GsonConverterFactory.create() with no argument
        // and parse with a default Gson.
        val gson = GsonFactory.getSingletonGson()
        // Each builder calls getOkHttpClient again, so every Retrofit gets its own OkHttpClient.
        // That means each has its own connection pool and dispatcher.
        retrofitWake = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getServiceUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Retrofit requires a base URL ending in "/". For this to resolve to a path ending in
        // "fh/", Host.getServer() must itself end with a slash; the same applies to "weather/"
        // below.
        retrofitFriend = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getServer() + "fh/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitTrain = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getCourseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // With false, this client leaves out the error-upload interceptor. Event, error-up, health
        // data, member, base and waring base use false; all other instances use the default true.
        retrofitEvent = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getEventUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitHomePage = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getHomePageBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitReport = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getHealthReport())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitAlpBind = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getAlpBindUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Like the other false clients, error-log uploads go through a client that does not carry
        // getErrorUpInterceptor.
        retrofitErrorUp = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getErrorUp())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitHealthData = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getHealthDataUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitMember = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getMember())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // retrofitBase and retrofitWaringBase have the same URL, client settings and converter,
        // but they are separate instances with separate clients.
        retrofitBase = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(UrlConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofitWaringBase = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(UrlConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Passing true is the same as the default, so the weather client includes the error-upload
        // interceptor.
        weatherretrofitWake = Retrofit.Builder()
            .client(getOkHttpClient(true))
            .baseUrl(Host.getServer() + "weather/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Holding the instance in a nested object defers construction, and so the init block's network
     * setup, until getInstance() is first called.
     */
    private object SingletonHolder {
        val instance = RetrofitManager()
    }

    /**
     * @description 初始化 okHttpClient，并且接入拦截器
     */
    private fun getOkHttpClient(needErrorUp: Boolean=true): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added. The header interceptor
        // sees the outgoing request first, and the error-upload interceptor, when present, sits
        // last, nearest the network. Responses pass back through them in reverse order. Connecting
        // may take up to 60 seconds, while each read or write gets 30.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(InterceptorUtil.getHeadWakeInterceptor())
            .addInterceptor(InterceptorUtil.getLoggerInterceptor())
            .addInterceptor(InterceptorUtil.getHandleErrorInterceptor())
            .addInterceptor(InterceptorUtil.getLoginErrorInterceptor())
            .apply { if (needErrorUp) addInterceptor(InterceptorUtil.getErrorUpInterceptor()) }
            .build()
    }

    /**
     * Each getter returns the same cached proxy on every call.
     */
    fun apiWake(): WearFitService = serviceWake
    fun apiWakeTrain(): CourseService = serviceTrain

    fun apiWakeEvent(): WearFitService = serviceEvent
    fun apiAccount(): AccountService = serviceAccount
    fun apiMember(): GuardService = serviceMember
    fun apiUser(): UserService = serviceUser
    fun apiGuard(): GuardService = serviceGuard
    /**
     * Despite the different name, this returns UserService on UrlConstants.BASE_URL, not on the
     * wake server used by apiUser().
     */
    fun apiWaring(): UserService = serviceWaringBase
    fun apiHealth(): HealthService = serviceHealth
    fun apiFriend(): FriendService = serviceFriend
    fun apiDevice(): DeviceService = serviceDevice
    fun apiHeadset(): HeadsetService = serviceHeadset
    fun apiSystem(): SystemService = serviceSystem

    fun apiHomePage(): WearFitService = serviceHomePage
    fun apiWakeReport(): HealthService = serviceReport
    fun apiWakeBase(): WearFitService = serviceBase
    fun apiAlpBind(): WearFitService = serviceAlpBind
    //错误日志上报
    fun apiErrorUp(): ErrorUpService = serviceErrorUp

    /**
     * Requests go through the "weather/" path under Host.getServer(), using the shared Gson.
     */
    fun apiWakeWeather(): WearFitService = serviceWeather
}
