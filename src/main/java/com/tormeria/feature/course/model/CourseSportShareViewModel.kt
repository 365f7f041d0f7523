package com.tormeria.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.course.CourseCardShareImageBean

/** The share-card backgrounds the server offers for a course. */
class CourseSportShareViewModel : BaseViewModel() {
    private val imagesData = MutableLiveData<CourseCardShareImageBean>()

    fun getImages(key: String?) {
        launchOnlyResult({ RetrofitManager.getInstance().apiWakeTrain().getShareImages(key) }, { imagesData.value = it })
    }

    fun getImagesData(): MutableLiveData<CourseCardShareImageBean> = imagesData
}
