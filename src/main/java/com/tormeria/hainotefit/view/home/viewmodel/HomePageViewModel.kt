/*
 * Backs the home screen with asynchronous loads that each publish to their own LiveData: the
 * bottom menu, health-warning info and rules, the card skeleton list, step data, and per-card
 * health data. initCardData posts one placeholder entity per card shown for the last device, and
 * getHealthData later reads that same list from dataLiveData to find each card's position.
 * getHealthData emits position/entity pairs through notifyDataLiveData rather than replacing the
 * whole list. Because the skeleton is posted, getHealthData only sees it after the post has been
 * delivered on the main thread.
 */
package com.tormeria.hainotefit.view.home.viewmodel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tormeria.common.SingleLiveEvent
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.AdModel
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.healthwarning.HealthWaring
import com.tormeria.common.network.entity.healthwarning.WarningRuleBean
import com.tormeria.common.network.entity.other.HomeMenuEntity
import com.tormeria.common.storage.CacheManager
import com.tormeria.common.storage.DeviceDao
import com.tormeria.common.storage.HealthWarningDao
import com.tormeria.common.storage.HomeCardManager
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.AdvEntity
import com.tormeria.common.utils.DateUtil
import com.tormeria.common.utils.SystemUtils
import com.tormeria.common.work.FamilyWarningNet
import com.tormeria.commponent.module.data.HealthData
import com.tormeria.commponent.module.health.HealthWarningListener
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.view.home.card.HealthMultiItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomePageViewModel : BaseViewModel() {

    //弹窗广告
    var dialogAdvListLiveData: MutableLiveData<List<AdvEntity>> = MutableLiveData()

    //底部menu列表
    var menuLiveData: MutableLiveData<List<HomeMenuEntity>> = MutableLiveData()

    //全量替换
    var dataLiveData: MutableLiveData<List<HealthMultiItemEntity>> = MutableLiveData()
    //步数数据
    var stepLiveData: MutableLiveData<List<HealthData>> = MutableLiveData()
    //底部的广告列表
    var bottomAdvLiveData: MutableLiveData<List<AdModel>> = MutableLiveData()

    //设备刷新标记
    var deviceRefreshData: MutableLiveData<Boolean> = MutableLiveData(false)

    //首页卡片刷新 - 更新指定位置的卡片
    var notifyDataLiveData: SingleLiveEvent<List<Pair<Int, HealthMultiItemEntity>>> = SingleLiveEvent()
    /**
     * Every step-data and health-data load and download here goes through this proxy, always
     * called from IO-dispatched coroutines.
     */
    private val homeProxy = HomeProxy()

    companion object {
        // Read and written with the current uid and "_" as a prefix, so the one-time download flag
        // is kept separately for each user.
        private const val CACHE_HEART_WARN_DATA_KEY = "CACHE_HEART_WARN_DATA_KEY"

        //缓存菜单
        private const val CACHE_MENU_KEY = "CACHE_MENU_KEY"
        //缓存时间
        private const val CACHE_MENU_TIME_KEY = "CACHE_MENU_TIME_KEY"

        //缓存语言
        private const val CACHE_LANGUAGE_KEY = "CACHE_LANGUAGE_KEY"
    }

    /**
     * Both calls only start asynchronous work, apart from the default menu, which may be set at
     * once inside loadMenu.
     */
    fun initData(context: Context) {
        //更新底部menu
        loadMenu(context)
        refreshHealthWarning()
    }

    //指标数据更新
    fun load() {
        // The three tasks run independently, so dataLiveData.value is not yet updated when this
        // function returns.
        initCardData()
        getStepList()
        loadHeartWarnData()
    }

    private fun refreshHealthWarning() {
        // The request carries the current epoch time in seconds and the system language code, and
        // the response is stored through HealthWarningDao.
        launchOnlyResult({
            RetrofitManager.getInstance().apiMember().getHealthWarning(
                HealthWaring(
                    (System.currentTimeMillis() / 1000).toString(),
                    SystemUtils.getLanguage().language
                )
            )
        }, {
            HealthWarningDao.saveHealthWarningInfo(it)
        })
        // The rule list, which may be null, is handed to the warning listener only on success.
        FamilyWarningNet.getWarningRule(object : BaseObserver<List<WarningRuleBean>>() {
            override fun onSuccess(data: List<WarningRuleBean>?) {
                HealthWarningListener.initWarningListener(data)
            }
        })
    }

    //仅保留 platform 为 2 的弹窗广告
    private fun loadDialogAdv() {
        launchOnlyResult({
            RetrofitManager.getInstance().apiHomePage().getAdv()
        }, { map ->
            if (!map.isNullOrEmpty()) {
                val advList = mutableListOf<AdvEntity>()
                for ((_, value) in map) {
                    for (entity in value) {
                        if (entity.platform == 2) {
                            advList.add(entity)
                        }
                    }
                }
                dialogAdvListLiveData.postValue(advList)
            }
        })
    }

    fun loadMenu(context: Context) {
        val cacheMenu = loadCacheMenu()
        // A cached menu is used only when it is non-empty; the cache is valid only for today's day
        // start and the current app language.
        if (CollectionUtils.isNotEmpty(cacheMenu)) {
            menuLiveData.postValue(cacheMenu)
        } else {
            // The default menu is set before the request, so the screen has two entries until the
            // network result replaces them.
            setDefMenu(context)
            launchOnlyResult({
                RetrofitManager.getInstance().apiHomePage().getMenuBarList(2)
            }, {
                saveCacheMenu(it)
                menuLiveData.postValue(it)
            })
        }
    }

    //本地的默认菜单
    private fun setDefMenu(context: Context) {
        val menuList = mutableListOf<HomeMenuEntity>()
        //更新默认菜单
        val heartWarnTitle = context.getString(R.string.tip_21_1130_01)
        menuList.add(
            createDefMenu(
                heartWarnTitle,
                "13",
                R.drawable.ic_healthwarning
            )
        )

        val sportTitle = context.getString(R.string.main_yundong)
        menuList.add(
            createDefMenu(
                sportTitle,
                "14",
                R.drawable.ic_sportrecord
            )
        )
        // Uses setValue, not postValue, so this path must run on the main thread; the default is
        // visible immediately.
        menuLiveData.value = menuList
    }

    private fun createDefMenu(
        menuName: String,
        jumpType: String,
        defImg: Int
    ): HomeMenuEntity {
        // Only the name, the jump type in the fifth argument and the drawable in the seventh are
        // filled; all other strings are empty.
        return HomeMenuEntity("", "", menuName, "", jumpType, "", defImg, "")
    }

    private fun loadConfigAdv(advType: String) {
        launchOnlyResult({
            RetrofitManager.getInstance().apiWake()
                .loadAdBannerRetrofit(
                    BasicRequest.AdData(
                        advType,
                        "2",
                        SystemUtils.getLanguage().language
                    )
                )
        }, { advList ->
            val filterList = mutableListOf<AdModel>()
            for (adv in advList) {
                // Keeps only ads with platform "2" and a non-zero status; the filtered list is
                // posted even when it is empty.
                if (adv.platform == "2" && adv.status != 0) {
                    filterList.add(adv)
                }
            }
            bottomAdvLiveData.postValue(filterList)
        })

    }

    //全量数据
    fun initCardData(){
        val macAddress = DeviceDao.getLastDeviceMac()
        val showMultiCards = HomeCardManager.getInstance().getShowCards(macAddress)
        //转换为对应的数据结构体
        val entityList = mutableListOf<HealthMultiItemEntity>()
        // Each card starts as a placeholder, with the card type first and the layout second, which
        // matches how getHealthData reads dataType and type. For example, shown cards of types 1
        // and 5 give (1,2), (5,1), and the trailing (-1,-1).
        showMultiCards.forEach {
            //大卡片{先填充空数据} - 2   占位小卡片{填充空数据} - 1
            when (it.type) {
                0, 1, 2, 3 -> {
                    entityList.add(HealthMultiItemEntity(it.type, 2))
                }
                else -> {
                    entityList.add(HealthMultiItemEntity(it.type, 1))
                }
            }
        }
        // This (-1,-1) entry always ends the list; getHealthData skips negative card types, so it
        // is never refreshed.
        entityList.add(HealthMultiItemEntity(-1, -1))
        dataLiveData.postValue(entityList)
    }

    fun saveStep(userId: Int, stepNum: Int, dayNo: Int) {
        launchOnlyResult({
            RetrofitManager.getInstance().apiWakeBase()
                .saveHealthStep(
                    BasicRequest.SaveStep(
                        userId,
                        stepNum,
                        dayNo
                    )
                )
        }, {
            // A successful save only logs; nothing is posted.
            Log.i(TAG, "step save success")
        })
    }

    //获取步数数据列表
    fun getStepList() {
        viewModelScope.launch(Dispatchers.IO) {
            //获取当前总步数数据
            val stepList = homeProxy.loadStepData()
            // postValue is needed because this runs on the IO dispatcher.
            stepLiveData.postValue(stepList)
        }
    }

    private fun loadHeartWarnData() {
        // The two data types 10012 and 10013 are downloaded once per user; the flag is saved only
        // after both downloads in the loop have returned.
        if (!CacheManager.getBoolean(UserDao.getUid().toString() + "_" + CACHE_HEART_WARN_DATA_KEY)) {
            viewModelScope.launch(Dispatchers.IO) {
                arrayListOf(10013, 10012).forEach {
                    homeProxy.downloadOssData(it)
                }
                CacheManager.saveBoolean(
                    UserDao.getUid()
                        .toString() + "_" + CACHE_HEART_WARN_DATA_KEY, true
                )
            }

        }
    }

    fun getHealthData(vararg cardTypeArray: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val notifyList = mutableListOf<Pair<Int, HealthMultiItemEntity>>()
            //遍历格式数据
            val dataEntityList = dataLiveData.value
            if (dataEntityList == null) {
                return@launch
            }
            for (cardType in cardTypeArray) {
                if (cardType < 0) {
                    continue
                }
                //从缓存列表中获取当前卡片的位置
                val position = dataEntityList.indexOfFirst { it.dataType == cardType }
                if (position == -1) {
                    continue
                }
                // The card type is mapped to a data type, which is downloaded and then loaded, in
                // that order, so the load sees the freshly downloaded data.
                val dataType = cardTypeToDataType(cardType)
                //下载该数据类型的数据
                homeProxy.downloadOssData(dataType)
                val curEntity = dataEntityList[position]
                //获取最新的健康数据
                val healthDataList = homeProxy.loadHealthData(cardType, dataType)
                //layoutType - 数据为空时使用占位布局
                val dataLayoutType = when (cardType) {
                    1 -> {
                        if (healthDataList.isNullOrEmpty()) 2 else 3
                    }
                    0, 2, 3 -> {
                        if (healthDataList.isNullOrEmpty()) 2 else 0
                    }
                    5, 7 -> {
                        if (healthDataList.isNullOrEmpty()) 1 else 7
                    }
                    6 -> {
                        if (healthDataList.isNullOrEmpty()) 1 else 6
                    }
                    8 -> {
                        if (healthDataList.isNullOrEmpty()) 1 else 5
                    }
                    11 -> {
                        if (healthDataList.isNullOrEmpty()) 1 else 4
                    }
                    //剩余类型
                    else -> {
                        if (healthDataList.isNullOrEmpty()) 1 else 0
                    }
                }
                //占位布局且类型相同时不刷新
                if (dataLayoutType == 2 || dataLayoutType == 1) {
                    //进行类型比较
                    if (curEntity.type == dataLayoutType) {
                        continue
                    }
                }
                LogUtils.i(
                    TAG,
                    "cardType = ${cardType} " +
                            "; layoutType = $dataLayoutType ; list size = ${healthDataList.size} ; position = $position"
                )
                //更新position位置的数据
                notifyList.add(
                    Pair(
                        position,
                        HealthMultiItemEntity(
                            cardType,
                            dataLayoutType,
                            healthDataList.toMutableList()
                        )
                    )
                )
            }
            if (notifyList.isNotEmpty()) {
                // Posted only when at least one card changed, so a call where nothing changed
                // produces no event.
                notifyDataLiveData.postValue(notifyList)
            }
        }
    }

    private fun loadCacheMenu(): List<HomeMenuEntity> {
        val lastCacheDayTime = CacheManager.getLong(CACHE_MENU_TIME_KEY)
        val menuLanguage = CacheManager.getString(CACHE_LANGUAGE_KEY)
        val curLanguage = LanguageUtils.getAppContextLanguage().toString()
        //判断是否同一天且语言一致
        if (lastCacheDayTime == DateUtil.getDayStartTime() && curLanguage == menuLanguage) {
            val cacheHomeInfo = CacheManager.getString(CACHE_MENU_KEY)
            if (TextUtils.isEmpty(cacheHomeInfo)) {
                return emptyList()
            }
            val menuListType = object : TypeToken<List<HomeMenuEntity>?>() {}.type
            // The stored JSON string is decoded back into the menu list type.
            return Gson().fromJson(cacheHomeInfo, menuListType)
        }
        return emptyList()
    }

    private fun saveCacheMenu(menuList: List<HomeMenuEntity>) {
        // The day start and language stored here are exactly the two values that loadCacheMenu
        // compares on its next read.
        launchIO {
            CacheManager.saveString(CACHE_MENU_KEY, Gson().toJson(menuList))
            CacheManager.saveLong(CACHE_MENU_TIME_KEY, DateUtil.getDayStartTime())
            CacheManager.saveString(
                CACHE_LANGUAGE_KEY,
                LanguageUtils.getAppContextLanguage().toString()
            )
        }
    }

    private fun cardTypeToDataType(cardType: Int): Int {
        // Card types 1 to 11 map to data types; for example, 3 gives 10011 and 10 gives 10009.
        // Card 0 and any other value give -1.
        return when (cardType) {
            1 -> {
                10005
            }
            2 -> {
                10001
            }
            3 -> {
                10011
            }
            4 -> {
                10002
            }
            5 -> {
                10003
            }
            6 -> {
                10004
            }
            7 -> {
                10006
            }
            8 -> {
                10007
            }
            9 -> {
                10008
            }
            10 -> {
                10009
            }
            11 -> {
                10010
            }
            else -> {
                //其他均为-1
                -1
            }
        }
    }

    fun datatypeToCardType(dataType: Int): Int {
        // This mostly reverses cardTypeToDataType, for example 10011 gives 3 and 3 gives back
        // 10011. 10009 has no branch of its own and reaches 10 through else, as does every
        // unlisted data type.
        return when (dataType) {
            10001 -> {
                2
            }
            10002 -> {
                4
            }
            10003 -> {
                5
            }
            10004 -> {
                6
            }
            10005 -> {
                1
            }
            10006 -> {
                7
            }
            10007 -> {
                8
            }
            10008 -> {
                9
            }
            10010 -> {
                11
            }
            10011 -> {
                3
            }
            else -> {
                10
            }
        }
    }
}
