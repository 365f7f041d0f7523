package com.tormeria.common.network.entity.headset;

import java.io.Serializable;

/**
 * A headset as the headset server describes it (headset/info): its MAC, model name and pictures.
 */
public class HeadSetDeviceInfo implements Serializable {
    private String mac;
    private String name;
    private String boxImg;
    private String entiretyImg;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getBoxImg() {
        return boxImg;
    }

    public String getEntiretyImg() {
        return entiretyImg;
    }
}
