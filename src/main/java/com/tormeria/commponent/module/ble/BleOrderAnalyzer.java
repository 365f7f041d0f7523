package com.tormeria.commponent.module.ble;

import android.app.Service;

import java.util.List;

/**
 * 普通指令
 */
public interface BleOrderAnalyzer {
    /**
     * 要托管的Ble 服务的服务
     *
     * @param service 绑定的服务
     */
    void onMount(Service service);

    /*
     * 解析数据
     * key 用户检测到的蓝牙指令
     * data 解析的数据
     * args 其他参数
     */
    void analyzeOrder(String key, byte[] data, List<Integer> args);
}
