/*
 * Each instance serves one queued write. Intermediate packets are only logged. On the last packet,
 * or on any failure, it reports the result, then tells the entry's own callback, then asks the
 * service for the next write.
 */
package com.tormeria.module.device.work.connect;

import com.tormeria.common.Constants;
import com.tormeria.common.temp.event.BleWriteResultEvent;
import com.tormeria.commponent.module.ble.WatchBleOrder;
import com.tormeria.module.device.WriteQueue;
import com.tormeria.module.device.lib.callback.BleWriteCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;
import com.tormeria.module.device.work.OrderPrint;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of writing one queued watch command: posts BleWriteResultEvent (1 written, 2 failed)
 * once the last packet is confirmed or a packet fails, then moves the queue on. A written high-speed
 * switch stamps Constants.mHighSpeedModeTimestamp; a written low-speed switch clears it.
 */
public class WatchWriteHandler extends BleWriteCallback {
    protected final DeviceService service;
    protected final WriteQueue.WriteModel queue;

    public WatchWriteHandler(DeviceService service, WriteQueue.WriteModel queue) {
        this.service = service;
        this.queue = queue;
    }

    /**
     * An override replaces both the timestamp update and the event, as the headset handler's empty
     * override does.
     */
    protected void onResult(boolean success) {
        if (success && WatchBleOrder.HIGH_SPEED_SWITCH_ORDER.equals(queue.order)) {
            Constants.mHighSpeedModeTimestamp = System.currentTimeMillis();
        } else if (success && WatchBleOrder.LOW_SPEED_SWITCH_ORDER.equals(queue.order)) {
            Constants.mHighSpeedModeTimestamp = null;
        }
        EventBus.getDefault().post(new BleWriteResultEvent(queue.order, success ? 1 : 2));
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        OrderPrint.printSendResultSuccess(queue, current, total);
        // For example, a write split into 3 packets only logs at 1/3 and 2/3 and finishes at 3/3.
        if (current < total) return;
        onResult(true);
        if (queue.callback != null) queue.callback.onWriteResult(true);
        // loopExecWrite comes last on both paths, so the next queued write starts only after this
        // one's result is reported. Nothing else here moves the queue on.
        service.loopExecWrite();
    }

    @Override
    public void onWriteFailure(BleException exception) {
        OrderPrint.printSendResultFail(queue, exception);
        onResult(false);
        if (queue.callback != null) queue.callback.onWriteResult(false);
        service.loopExecWrite();
    }
}
