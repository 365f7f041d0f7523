package com.tormeria.common.temp.event;

import com.tormeria.common.network.entity.device.DialModel;

/**
 * A dial file download's result: type "下载成功" on success, with the dial downloaded.
 */
public class DownLoadEvent {
    private final String type;
    private final DialModel dialModel;

    public DownLoadEvent(String type, DialModel dialModel) {
        this.type = type;
        this.dialModel = dialModel;
    }

    public String getType() {
        return type;
    }

    public DialModel getDialModel() {
        return dialModel;
    }
}
