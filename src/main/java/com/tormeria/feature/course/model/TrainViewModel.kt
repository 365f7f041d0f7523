/*
 * Tracks one training session. initData stores the course, works out calories per second from the
 * course kcal over the summed action video lengths, and starts a repeating timer. The timer counts
 * ticks only while not paused. It writes the count plus restTotalDuration into the shared
 * currentBean. calculateKcal adds the per-second calories to that same object and posts it.
 * saveTrain reads these totals back to build the saved record.
 */
package com.tormeria.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.network.entity.course.TrainCurrentBean
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.RxTimerUtil
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.course.CourseBizManager
import com.tormeria.feature.course.R
import java.math.BigDecimal
import java.util.Random

class TrainViewModel : BaseViewModel() {

    private val encourageTip by lazy {
        Utils.getApp().resources.getStringArray(R.array.course_encourage_tip)
    }

    private var courseDetailBean: CourseDetailBean? = null
    private var courseId: Int = 0

    /**
     * Start time is in epoch seconds. trainBean holds this same object, which is changed in place
     * rather than replaced.
     */
    private val currentBean = TrainCurrentBean(0, 0.0, System.currentTimeMillis() / 1000)
    val trainBean = MutableLiveData<TrainCurrentBean>().apply {
        value = currentBean
    }

    private val rxTimerUtil = RxTimerUtil()

    private var videoTotalDuration: Int = 0
    var restTotalDuration: Int = 0

    /**
     * Starts true, so ticks add nothing until setPause(false) is called.
     */
    private var isPause = true
    internal var perSecondKcal = 0.0
    val savePlanResult = MutableLiveData<Boolean>()

    fun getEncourageString(): String {
        // The index lies in [0, size), so the string array must be non-empty.
        return encourageTip[Random().nextInt(encourageTip.size)]
    }

    fun initData(bean: CourseDetailBean, id: Int) {
        this.courseDetailBean = bean
        this.courseId = id

        launchIO {
            var totalVideoDuration = 0L
            bean.courseActionVOList.forEach {
                // Each action counts only the video after its start offset; for example, a
                // duration of 60 with a start time of 10 adds 50.
                totalVideoDuration += (it.videoDuration - it.videoStartTime)
            }
            // For example, 100 kcal over 300 seconds gives 0.33. A total of zero makes divide
            // throw ArithmeticException inside the launched block.
            perSecondKcal = divide(bean.kcal, totalVideoDuration.toInt(), 2)

            startTimer()
        }
    }

    internal fun startTimer() {
        // Each tick while not paused adds one to the video count. It then sets totalDuration to
        // that count plus restTotalDuration, so rest time set from outside is included.
        rxTimerUtil.interval(10, 1000) {
            if (!isPause) {
                videoTotalDuration++
                currentBean.totalDuration = videoTotalDuration + restTotalDuration
            }
        }
    }

    fun setPause(pause: Boolean) {
        isPause = pause
    }

    private fun stopTimer() {
        rxTimerUtil.cancel()
        // Clears the count after cancelling, so nothing carries over once the view model is
        // cleared.
        videoTotalDuration = 0
    }

    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }

    /**
     * double 除法
     * @param valueOne 被除数
     * @param valueTwo  除数
     * @param scale  表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    internal fun divide(valueOne: Int, valueTwo: Int, scale: Int): Double {

        if (scale < 0) {
            throw IllegalArgumentException(
                "The scale must be a positive integer or zero"
            )
        }
        // Going through the Double's string gives a decimal such as "7.0" instead of the binary
        // expansion of the double.
        val b1 = BigDecimal(valueOne.toDouble().toString())
        val b2 = BigDecimal(valueTwo.toDouble().toString())
        // Half-up rounding at the given scale: 1/3 at scale 2 gives 0.33, and 2/3 gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun calculateKcal() {
        // Each call adds one second's worth of calories. postValue allows the call from a
        // background thread.
        currentBean.calorie += perSecondKcal

        trainBean.postValue(currentBean)
    }

    //完成训练后保存
    fun saveTrain(pos: Int) {
        launchOnlyResult({
            var name = ""
            var courseType = 0
            var actionId = 0
            var calorie = 0.0
            var totalDuration = 0
            var actionCount = 0
            val endTime = System.currentTimeMillis() / 1000

            courseDetailBean?.let {
                name = it.name
                courseType = it.courseType
                // pos must be a valid index into the action list, or this throws.
                actionId = it.courseActionVOList[pos].id
                actionCount = it.courseActionVOList.size
            }

            // This reads currentBean back through the LiveData, so it holds the latest totals.
            trainBean.value?.let {
                totalDuration = it.totalDuration
                calorie = it.calorie
            }

            val bean = TrainEntityBean.SaveSportMovementBean(
                if (UserDao.getUid().isEmpty()) 0 else UserDao.getUid().toInt(), courseId, courseType,
                actionId, name,
                if (ServiceManager.getDeviceService()
                        .isConnected()
                ) CourseBizManager.getInstance().trainDeviceHeartData.value else 0,
                getEncourageString(),
                1, actionCount, totalDuration, 1, endTime, calorie, endTime
            )

            // launchOnlyResult receives this request's result, and on success savePlanResult is
            // set to true.
            RetrofitManager.getInstance().apiWake().saveMovementData(6, endTime, bean)
        }, {
            savePlanResult.postValue(true)
        })
    }
}
