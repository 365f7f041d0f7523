package com.tormeria.commponent.module.bi;

/**
 * 类型
 */
public enum PageEventEnum {

    /**
     * 页面统计
     */
    PAGE,
    /**
     * 点击事件统计
     */
    EVENT
}
