package com.tormeria.commponent.module.course;

import androidx.lifecycle.MutableLiveData;

import com.tormeria.common.network.entity.course.PlanDetailBean;
import com.tormeria.common.network.entity.course.PlanDetailTitleBean;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.DeviceManagerService;

import java.util.List;

/**
 * Course state shared with the watch: the training plan and training status go to it, the heart
 * rate measured during a training comes back.
 */
public class CourseBizManager {
    private static final CourseBizManager INSTANCE = new CourseBizManager();

    private final MutableLiveData<Integer> trainDeviceHeartData = new MutableLiveData<>(0);

    public static CourseBizManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Integer> getTrainDeviceHeartData() {
        return trainDeviceHeartData;
    }

    /** 0 = a training starts. */
    public void sendTrainPlanStatus(int status) {
        send(BleOrderManager.getWatchService().sendTrainPlanStatus(status));
    }

    /** The plan's days (items) and remind time; plans is the server's answer they came from. */
    public void sendTrainPlanInfo(List<PlanDetailBean> plans, List<PlanDetailTitleBean> items, String remindTime) {
        int[] weeks = new int[items.size()];
        boolean[] finished = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            weeks[i] = items.get(i).getWeek();
            finished[i] = items.get(i).getFinish();
        }
        send(BleOrderManager.getWatchService().sendTrainPlanInfo(weeks, finished, remindTime));
    }

    private void send(byte[] frame) {
        DeviceManagerService device = ServiceManager.getDeviceService();
        if (device.isConnected()) {
            device.sendData(frame);
        }
    }
}
