/*
 * Starts activities from a Class or from a route looked up in a fixed map of class names. A route
 * is resolved with Class.forName and then handled like a class start. That path copies any bundle
 * into the intent and adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. The
 * request-code overload falls back to a plain start for non-Activity contexts, so no result comes
 * back then.
 */
package com.tormeria.commponent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tormeria.common.log.LogUtils

/**
 * Starts screens by class or by route path ("/devicePage/connect"); each route names its activity.
 */
object Navigator {
    private const val TAG = "Navigator"

    private val routes = mapOf(
        "/devicePage/connect" to "com.tormeria.feature.device.connect.DeviceConnectActivity",
        "/coursePage/trainList" to "com.tormeria.feature.course.activity.CourseTrainListActivity",
        "/appPage/temperatureUnit" to "com.tormeria.hainotefit.view.app.setting.TemperatureUnitActivity"
    )

    @JvmStatic
    @JvmOverloads
    fun start(context: Context, cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (context !is android.app.Activity) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Started for a result when the context is an activity. */
    @JvmStatic
    fun start(context: Context, cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        if (context !is android.app.Activity) return start(context, cls, bundle)
        val intent = Intent(context, cls)
        if (bundle != null) intent.putExtras(bundle)
        context.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun start(context: Context, route: String, bundle: Bundle? = null) {
        val name = routes[route]
        if (name == null) {
            // An unknown route is only logged; nothing is started.
            LogUtils.w(TAG, "no screen for route $route")
            return
        }
        // A mapped name that names no class in the app makes Class.forName throw
        // ClassNotFoundException to the caller.
        start(context, Class.forName(name), bundle)
    }
}
