package com.tormeria.common.storage.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings for one watch, keyed by MAC.
 */
public class DeviceSettingModel implements java.io.Serializable {
    private String mac;
    private boolean noticeControl;
    private String noticeJson;
    private boolean weatherControl;
    private int sedentarinessWarnInterval;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public boolean isNoticeControl() { return noticeControl; }
    public void setNoticeControl(boolean noticeControl) { this.noticeControl = noticeControl; }
    public String getNoticeJson() { return noticeJson; }
    public void setNoticeJson(String noticeJson) { this.noticeJson = noticeJson; }
    public boolean isWeatherControl() { return weatherControl; }
    public void setWeatherControl(boolean weatherControl) { this.weatherControl = weatherControl; }
    public int getSedentarinessWarnInterval() { return sedentarinessWarnInterval; }

    /**
     * Whether notices of this app (package name, or "Messages"/"Call") are switched on.
     */
    public boolean isSupportNot(String packageName) {
        return noticeControl && isNoticeOpen(packageName);
    }

    /**
     * Whether this app's own switch is on in noticeJson, whatever the master switch.
     */
    public boolean isNoticeOpen(String packageName) {
        if (noticeJson == null) return false;
        List<AppMessageModel> list = new Gson().fromJson(noticeJson, new TypeToken<ArrayList<AppMessageModel>>() {
        }.getType());
        for (AppMessageModel model : list) {
            if (model.getPackageName().equals(packageName)) return model.isOpen();
        }
        return false;
    }
}
