/*
 * Holds request and result code integers for the location and country-selection screen exchanges.
 */
package com.tormeria.hainotefit.util;

public class RequestOrResultCodeConstant {

    public static final int REQUEST_CODE_LOCATION = 10002;

    /**
     * 选择国家 请求
     */
    public static final int REQUEST_CODE_SELECT_COUNTRY = 1000;
    /**
     * 选择国家 返回
     */
    public static final int RESULT_CODE_SELECT_COUNTRY = 2000;
}
