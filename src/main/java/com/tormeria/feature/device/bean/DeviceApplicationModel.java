package com.tormeria.feature.device.bean;

import com.tormeria.common.network.entity.mine.ApplicationModel;

import java.io.Serializable;
import java.util.List;

/**
 * The watch's app market list, handed to the market screen.
 */
public class DeviceApplicationModel implements Serializable {
    private final List<ApplicationModel> applicationModelList;

    public DeviceApplicationModel(List<ApplicationModel> applicationModelList) {
        this.applicationModelList = applicationModelList;
    }

    public List<ApplicationModel> getApplicationModelList() {
        return applicationModelList;
    }
}
