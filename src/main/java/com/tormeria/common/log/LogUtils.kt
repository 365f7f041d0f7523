/*
 * Routes log calls to the blankj utilcode logger, which writes log files, and mirrors each call to
 * Android Logcat while isOriOut holds. init sets the library's shared config that the four level
 * methods then use. Each level method picks one of two library calls by whether any messages were
 * given, and builds its Logcat text with convert.
 */
package com.tormeria.common.log

import android.util.Log

object LogUtils {
    // When set, messages also go straight to Logcat and the library's console output is turned off
    private val isOriOut = true

    @JvmStatic
    fun init() {
        // Changes the library's global config object in place, so nothing takes effect until init
        // has run.
        val config: com.blankj.utilcode.util.LogUtils.Config = com.blankj.utilcode.util.LogUtils.getConfig()
        config.setFilePrefix("log")
        config.setLog2FileSwitch(true)
        config.setLogHeadSwitch(false)
        config.setStackOffset(1)
        if (isOriOut)
            config.setConsoleSwitch(false)
    }

    @JvmStatic
    fun d(tag: String, vararg msg: Any?) {
        // With no messages, the library gets the tag itself as the message text.
        if (msg.isEmpty()) {
            com.blankj.utilcode.util.LogUtils.d(tag)
            if (isOriOut) {
                Log.d("", convert(*msg))
            }
        } else {
            com.blankj.utilcode.util.LogUtils.dTag(tag, msg)
            if (isOriOut) {
                Log.d(tag, convert(*msg))
            }
        }
    }

    @JvmStatic
    fun i(tag: String, vararg msg: Any?) {
        if (msg.isEmpty()) {
            com.blankj.utilcode.util.LogUtils.i(tag)
            if (isOriOut) {
                Log.i("", convert(*msg))
            }
        } else {
            com.blankj.utilcode.util.LogUtils.iTag(tag, msg)
            if (isOriOut) {
                Log.i(tag, convert(*msg))
            }
        }
    }

    @JvmStatic
    fun w(tag: String, vararg msg: Any?) {
        if (msg.isEmpty()) {
            com.blankj.utilcode.util.LogUtils.w(tag)
            if (isOriOut) {
                Log.w("", convert(*msg))
            }
        } else {
            com.blankj.utilcode.util.LogUtils.wTag(tag, msg)
            if (isOriOut) {
                Log.w(tag, convert(*msg))
            }
        }

    }

    @JvmStatic
    fun e(tag: String, vararg msg: Any?) {
        if (msg.isEmpty()) {
            com.blankj.utilcode.util.LogUtils.e(tag)
            if (isOriOut) {
                Log.e("", convert(*msg))
            }
        } else {
            com.blankj.utilcode.util.LogUtils.eTag(tag, msg)
            if (isOriOut) {
                Log.e(tag, convert(*msg))
            }
        }
    }

    /**
     * Joins the arguments with no separator, and a null becomes the text null, so ("a", 1, null)
     * gives "a1null".
     */
    private fun convert(vararg msg: Any?): String {
        val builder = StringBuffer()
       msg.forEach {
          builder.append(it)
        }
        return builder.toString()
    }
}
