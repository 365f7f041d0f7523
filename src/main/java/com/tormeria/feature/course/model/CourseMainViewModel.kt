/*
 * Loads course data from the training API into LiveData that screens observe. Each call starts one
 * request and posts its result to its own LiveData, while failures of the type list, the home
 * list, a course list or a detail go to errorData. The home list is flattened into rows and saved
 * to a file, so getCacheCourse can fill the screen before the next request answers.
 */
package com.tormeria.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.base.ResponseThrowable
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.course.CourseBean
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.network.entity.course.CourseType
import com.tormeria.common.utils.SerializableUtil

/**
 * Course types, the course home list (a title row per type, then its courses; cached for the next
 * start), one type's courses and one course's detail.
 */
class CourseMainViewModel : BaseViewModel() {
    /**
     * The same key is used by saveSerializable in getAllCourse and by readObjectForList in
     * getCacheCourse, so changing it in one place orphans the saved list.
     */
    private val cacheName = "course_all_list"
    val courseTypeListData = MutableLiveData<MutableList<CourseType>>()
    private val allCourseData = MutableLiveData<MutableList<CourseBean>>()
    private val errorData = MutableLiveData<ResponseThrowable>()
    val courseListData = MutableLiveData<MutableList<CourseBean>>()
    val courseDetailData = MutableLiveData<CourseDetailBean>()

    private val service get() = RetrofitManager.getInstance().apiWakeTrain()

    fun getCourseTypeList() {
        launchOnlyResult({ service.getCourseTypeList() }, { courseTypeListData.value = it }, { errorData.value = it })
    }

    /**
     * Reads, synchronously, the list that the last successful getAllCourse saved.
     */
    fun getCacheCourse(): MutableList<CourseBean> = SerializableUtil.readObjectForList(Utils.getApp(), cacheName)

    fun getAllCourse() {
        launchOnlyResult({ service.getAllCourse() }, { types ->
            val list = mutableListOf<CourseBean>()
            types.forEach { type ->
                list.add(CourseBean(type.id, 0, type.name))
                list.addAll(type.courseList.orEmpty())
            }
            // Saved before posting, so the cache holds exactly the rows the screen received.
            SerializableUtil.saveSerializable(Utils.getApp(), list, cacheName)
            allCourseData.value = list
        }, { errorData.value = it })
    }

    fun getAllCourseData(): MutableLiveData<MutableList<CourseBean>> = allCourseData

    fun getErrorData(): MutableLiveData<ResponseThrowable> = errorData

    fun getCourseList(typeId: Int) {
        // Each reply replaces the previous value, so when calls overlap, the last reply to arrive
        // is the one shown.
        launchOnlyResult({ service.getCourseList(typeId) }, { courseListData.value = it }, { errorData.value = it })
    }

    fun getCourseDetail(id: Int) {
        launchOnlyResult({ service.getCourseDetail(id) }, { courseDetailData.value = it }, { errorData.value = it })
    }
}
