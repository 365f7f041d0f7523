/*
 * Holds route path strings for course, device and app pages, each grouped under a slash-prefixed
 * module segment.
 */
package com.tormeria.commponent.constant;

public interface PagePath {

    // 课程
    String PAGE_COURSE_LIST = "/coursePage/list";
    String PAGE_COURSE_TRAIN_LIST = "/coursePage/trainList";
    // 设备
    String PAGE_DEVICE_CONNECT = "/devicePage/connect";

    // app
    String PAGE_APP_UNIT = "/appPage/unit";
    String PAGE_APP_TEMPERATURE_UNIT="/appPage/temperatureUnit";


}
