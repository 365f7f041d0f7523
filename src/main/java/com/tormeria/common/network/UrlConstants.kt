/*
 * Holds base URLs for the app's server endpoints, many in release and debug pairs. Const entries
 * are inlined into callers at compile time, while plain vals are read from this object at runtime.
 * BASE_URL is computed from Host once, when this object is first initialized. After that it
 * changes only when something reassigns it.
 */
package com.tormeria.common.network

object UrlConstants {
   val ZH_BASE_URL = "https://api.appcloud.example/base/"
   const val ZH_DEBUG_URL = "https://api.appcloud.example/health/"
   const val FRONTPAGE_DEBUG_URL = "https://api.appcloud.example/base/"
   val COURSE_RELEASE_URL = "https://api.appcloud.example/course/"
   const val COURSE_DEBUG_URL = "https://api.appcloud.example/course/"
    /**
     * This is a var, so it can be reassigned at runtime. Unlike most entries, it has no trailing
     * slash. Its host is the one that Host's setting names.
     */
    var BASE_URL = Host.getServer().removeSuffix("/")
         /**
          * Unlike the base entries, this one stops at the host, with no path.
          */
         const val FRONTPAGE_URL = "https://api.appcloud.example/"
    const val EVENT_DEBUG_URL = "https://beta.devgate.example/apitest/tracking/"
        const val HEALTH_DATA_RELEASE_URL = "https://api.appcloud.example/health/"
    const val HEALTH_REPORT_URL = "https://report.devgate.example/"
    const val HEALTH_REPORT_DEBUG_URL = "https://api.appcloud.example/hr/"

    const val Member_URL = "https://api.appcloud.example/members/"
        const val Friend_URL = "https://api.appcloud.example/fh/"
    val VIP_PRIVILEGES_INTRODUCTION_URL = "http://h5.webpages.example/vipPrivilege/ProMemberRightsEn.html"
    val GRADE_RULE_URL = "http://h5.webpages.example/gradeRuleEn.html"
    /**
     * JvmStatic gives Java callers a static getter. The value is a format template whose %s takes
     * a token, as in String.format(LUCKDRAW_URL, token).
     */
    @JvmStatic
    val LUCKDRAW_URL = "https://h5.webpages.example/luckdraw/indexen.html?token=%s&lang=en"
    const val ERROR_UP_RELEASE_URL = "https://alert.appcloud.example/"
    const val ERROR_UP_DEBUG_URL = "https://beta.devgate.example/apitest/alert/"
    const val QR_SCAN_RELEASE_URL = "https://help.devgate.example/app/help/info/get/qrcode"
    const val QR_SCAN_DEBUG_URL = "https://api-beta.appcloud.example/app/help/info/get/qrcode"
    const val WEATHER_DATA_URL = "https://main.devgate.example/api/"
    const val EVENT_RELEASE_URL = "https://tracking.devgate.example/"
    const val ALP_BIND_DEBUG_URL = "https://beta.devgate.example/apitest/zfbMac/"
    const val ALP_BIND_RELEASE_URL = "https://bind.devgate.example/"
}
