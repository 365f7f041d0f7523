package com.tormeria.module.device.work.connect;

import com.tormeria.module.device.WriteQueue;
import com.tormeria.module.device.work.DeviceService;

/**
 * Result of writing one queued headset command; like the watch's, without the result event
 * (headset replies come back as notifications).
 */
public class HeadsetWriteHandler extends WatchWriteHandler {
    public HeadsetWriteHandler(DeviceService service, WriteQueue.WriteModel queue) {
        super(service, queue);
    }

    @Override
    protected void onResult(boolean success) {
    }
}
