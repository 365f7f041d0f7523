/*
 * Names watch Bluetooth commands with readable Chinese labels, grouped by purpose: data sync,
 * settings, reminders, dials and images, friend data, health values, course control, MTU and
 * bootloader entry. As interface fields they are implicitly public static final String constants.
 * Compile-time constants are inlined into any class that reads them, so changing a label means
 * rebuilding those classes too.
 */
package com.tormeria.commponent.module.ble;

/**
 * 同步手表蓝牙指令
 */

public interface WatchBleOrder {
    //请求同步时间数据
    String SYNC_DATA_ORDER1 = "下拉同步时间数据1.0";
    /**
     * The 1.0 and 2.0 labels are separate keys, so each sync variant is named independently.
     */
    String SYNC_DATA_ORDER2 = "下拉同步时间数据2.0";
    //同步睡眠数据
    String SYNC_SLEEP_DATA_ORDER = "下拉同步睡眠数据";

    //更改语言
    String SET_LANGUAGE = "语言更换";
    //设置中英文切换
    String SET_BAND_LANGUAGE_ORDER = "设置中英文切换";
    //设置12小时系统
    String SET_12HOUR_SYSTEM_ORDER = "设置时间制切换";
    //设置智能提醒带内容
    String SMART_WARN_NO_CONTENT_CARRY_CONTENT_ORDER = "设置智能提醒带内容";
    //设置智能提醒
    String SMART_WARN_NO_CONTENT_ORDER = "设置智能提醒";
    //闹钟指令
    String SET_ALERT_CLOCK_ORDER = "设置闹钟";
    //设置抬手亮屏
    String SET_UP_HAND_LIGHT_SCREEN_ORDER = "设置抬手亮屏";
    //同步时间
    String SET_TIME_SYNC_ORDER = "设置同步时间";
    // 分享二维码
    String SET_QR = "设置二维码";
    //查找手环
    String FIND_BAND_ORDER = "查找手环";
    //同步天气信息
    String SET_WEATHER_SYNC_ORDER = "同步天气信息";
    //设置天气信息
    String SEND_WEATHER_INFO_ORDER = "设置天气信息";
    //进入和退出高速模式
    String SWITCH_SPEED_ENTER = "进入高速模式";
    /**
     * Entering and leaving high-speed mode are two separate keys, while SEND_HIGH_SWITCH names the
     * switch message itself.
     */
    String SWITCH_SPEED_QUIT = "退出高速模式";
    String SEND_HIGH_SWITCH = "发送高速模式开关";
    //一键测量指令
    String ONCE_KEY_MEASURE_ORDER = "一键测量";
    //设置显示联系人姓名指令
    String SEND_CONTACT_NAME_ORDER = "设置联系人姓名";
    //设置显示联系人电话号码指令
    String SEND_CONTACT_PHONE_ORDER = "设置联系人电话号码";
    //设置勿扰模式指令
    String SET_DISTURBANCE_MODEL_ORDER = "设置勿扰模式";
    /**
     * Its label differs from SET_DISTURBANCE_MODEL_ORDER, so the two are distinct keys although
     * both concern do-not-disturb.
     */
    String SEND_NOT_DISTURB_MODE = "勿扰设置";
    //设置设置整点测量
    String SET_ON_TIME_MEASURE_ORDER = "设置整点测量";
    // 设置防丢开关
    String SET_ANTI_LOST_ALERT_ORDER = "设置防丢";
    //设置久坐提醒
    String SET_SEDENTARY_WARN_ORDER = "设置久坐提醒";
    //设置联系人个数和谁是SOS
    String SET_CONTACT_NUM_ORDER = "设置联系人个数和谁是SOS";
    //设置点赞
    String SET_SHORT_VIDEO_LIKE_NUM_ORDER = "设置短视频点赞";
    //设置摇摇拍照
    String SET_SHARK_TAKE_PHOTO_ORDER = "设置摇摇拍照";
    //设置睡眠时间范围
    String SET_SLEEP_TIME_RANGE_ORDER = "设置睡眠范围";
    //请求获取设备信息
    String SEND_DEVICE_INFO = "获取设备信息";
    //请求获取license号
    String SEND_LICENSE_NUM = "获取license号";
    //发送设备表盘
    String SEND_DIAL_REQ = "发送表盘市场序号";
    //发送表盘
    String SEND_DIAL_SERIAL_NUM = "发送表盘序号";
    //发送表盘数据
    String SEND_DIAL_DATA = "发送表盘市场数据";

    //发送图片
    String SEND_PIC_ORDER = "发送图片";
    //开始发送图片
    String SEND_PIC_CONTENT_ORDER = "发送图片信息";

    //请求发送用户图像
    String SEND_USERINFO_REQUEST = "发送用户头像和昵称";
    //设置用户信息
    String SET_USERINFO_ORDER2 = "设置用户信息2.0";

    //发送好友信息
    String SEND_FRIEND_IMAGE = "发送好友头像";
    /**
     * The friend group covers the avatar, its data, name and time, health data, location and a
     * check of the friend information, each under its own label.
     */
    String SEND_FRIEND_IMAGE_DATA = "发送好友头像数据";
    String SEND_FRIEND_NAME_AND_DATE = "发送好友名称和时间";
    String SEND_FRIEND_HEALTH_DATA = "发送好友健康数据";
    String SEND_FRIEND_ADDRESS_AND_LOCATION = "发送好友位置数据";
    String VERIFY_FRIEND_INFO = "校验好友信息";


    //开启和关闭蓝牙速率
    String LOW_SPEED_SWITCH_ORDER = "BLE低速传输";
    /**
     * Low- and high-speed BLE transfer are named separately from the high-speed mode keys above,
     * and their labels differ.
     */
    String HIGH_SPEED_SWITCH_ORDER = "BLE高速传输";
    // 解绑3003的手环
    String UNBIND_ORDER = "解绑3003通话手环";
    //获取经典蓝牙的MAC
    String GET_CLASSIC_BLE_MAC_ORDER = "获取经典蓝牙MAC";
    //发送市场安装指令
    String MARKET_INSTALL = "安装应用";
    //发送推送消息指令
    String SEND_MES_PUSH = "消息推送";
    //发送运动信息到手表
    String SEND_NUM_ACTIVITY = "发送活动次数提醒设置";
    String SEND_EXERCISE_DURATION = "锻炼时长提醒时长设置";
    //发送手机系统
    String SEND_PHONE_SYSTEM = "发送手机系统";
    //发送BMI
    String SEND_BMI = "发送BMI";
    //发送呼吸
    String SEND_BREATHE = "发送呼吸";
    //发送体脂率
    String SEND_BODY_FAT_RATE = "发送体脂率";
    //发送水分
    String SEND_MOISTURE = "发送水分";
    //发送血糖
    String SEND_GLUCOSE = "发送血糖";
    //发送肌肉含量
    String SEND_MUSCLE_MASS = "发送肌肉含量";

    //RTT同步请求
    String SEND_RTT_SYN_REQUEST = "\u601d\u6f88\u624b\u8868\u540c\u6b65\u8bf7\u6c42";
    //RTT好友头像CRC
    String SEND_RTT_SICHE_AVATAR_IMAGE = "\u601d\u6f88\u4e13\u5c5e\u597d\u53cb\u5934\u50cfCRC";

    //向腕表推送天气
    String SEND_CITY_WEATHER = "发送天气";
    // 体能训练
    String SEND_PHYSICAL_TRAINING = "体能训练";
    //提醒
    String REMINDER_SWITCH = "提醒";
    // 提醒——睡眠
    String SEND_SLEEP_SET = "睡眠设置";
    //应答
    String REPLY_ORDER = "应答";
    String MEASURING_TEMPERATURE = "连续体温";
    String SEND_HR_PY_WARNING = "心脏预警通知";
    String SET_CLEAR_DATA_ORDER = "清除数据";
    String SET_RESET_BAND_ORDER = "手环恢复出厂设置";
    String DrinkWater_ORDER = "设置喝水提醒";
    String RAISE_YOUR_WRIST_TO_WAKE_UP = "抬腕唤醒";
    String REMINDER_SWITCH_ORDER = "设置提醒开关";
    String SEND_STYLE = "发送样式";
    /**
     * SEND_STYLE and SEND_STYLE_ORDER hold the same string, so any comparison by value treats them
     * as one command.
     */
    String SEND_STYLE_ORDER = "发送样式";
    //发送体重
    String SEND_WEIGHT = "发送体重";
    // 气压紫外线
    String SEND_AIR_UV = "发送气压紫外线";
    // 发送城市
    String SEND_CITY = "发送城市";
    // 单次与实时测量
    String MEASURE_ORDER = "单次与实时测量";

    // 屏保推送
    String SCREENSAVER_PUSH_1 = "屏保推送头尾";
    /**
     * Screensaver pushes use two labels, one for the head-and-tail message and one for the image
     * content.
     */
    String SCREENSAVER_PUSH_2 = "屏保推送图片";

    // 提醒4
    String REMIND_4 = "运动吃药看书出行提醒";
    // 心率提醒远眺
    String HEART_REMINDER = "心率、远眺提醒";
    // 课程
    String COURSE_VIDEO_STATE = "课程视频状态";
    /**
     * Course keys cover video state, a connection handshake, the app going to the background,
     * weekly plan and action sync, operation commands and the reply to device training commands.
     */
    String COURSE_HANDSHAKE_REQUEST = "课程连接握手请求";
    String COURSE_APP_BACKGROUND = "课程APP处于后台";
    String COURSE_SYNC_WEEK = "同步课程周计划";
    String COURSE_SYNC_ACTION = "同步课程动作信息";
    String COURSE_SEND_OP = "发送课程操作指令";
    String COURSE_RESPONSE = "接收到设备课程训练指令后进行回应";
    // MTU
    String GET_MTU_GET = "获取MTU值";
    /**
     * MTU has one key for requesting the value and one for the response.
     */
    String GET_MTU_RESPONSE = "响应MTU值";
    // 进入Bootloader
    String BOOTLOADER_MAC_ORDER = "进入Bootloader第一步：获取Mac";
    /**
     * Bootloader entry is labelled as two steps: first getting the MAC, then sending 0x25.
     */
    String BOOTLOADER0X25_ORDER = "进入Bootloader第二步：发0x25";
    // 获取课程运动数据
    String SEND_GET_COURSE_SPORT = "获取课程运动数据";


}
