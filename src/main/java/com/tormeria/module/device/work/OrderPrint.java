/*
 * Writes Bluetooth send and receive traffic to the Ble_Order log, with payloads shown as hex
 * strings. Orders in FILTER_LIST are left out of send and success lines but are still logged when
 * they fail.
 */
package com.tormeria.module.device.work;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.utils.ByteUtils;
import com.tormeria.module.device.WriteQueue;
import com.tormeria.module.device.lib.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙输出
 */
public class OrderPrint {
    private static final String TAG = "Ble_Order";// 蓝牙输出
    /**
     * Order names whose sends and successes are kept out of the log.
     */
    private static final List<String> FILTER_LIST = new ArrayList<>();

    static {
        FILTER_LIST.add("发送表盘序号");
        FILTER_LIST.add("发送表盘市场序号");
    }

    private OrderPrint() {
    }

    public static void printSendOrder(WriteQueue.WriteModel queue) {
        if (FILTER_LIST.contains(queue.order)) return;
        LogUtils.i(TAG, "writeBytes " + queue.order + " >>>>>> " + ByteUtils.bytesToHexStr(queue.datas));
    }

    public static void printSendResultSuccess(WriteQueue.WriteModel queue, int current, int total) {
        if (FILTER_LIST.contains(queue.order)) return;
        // Progress numbers appear only for split writes that go out in more than one packet. For
        // example, current 2 of total 5 prints both numbers, while total 1 prints just success.
        if (queue.isSplit && total > 1) {
            LogUtils.i(TAG, "writeBytes " + queue.order + " success  current = " + current + "    total = " + total);
        } else {
            LogUtils.i(TAG, "writeBytes " + queue.order + " success");
        }
    }

    public static void printSendResultFail(WriteQueue.WriteModel queue, BleException e) {
        LogUtils.i(TAG, "writeBytes " + queue.order + " fail = " + e.getCode()+"   exception = "+e.getDescription());
    }

    public static void printReceive(byte[] data) {
        LogUtils.i(TAG, "receive bytes <<<<<< " + ByteUtils.bytesToHexStr(data));
    }
}
