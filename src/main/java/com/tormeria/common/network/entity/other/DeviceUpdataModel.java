package com.tormeria.common.network.entity.other;

import java.io.Serializable;

/**
 * A firmware offered for a watch: its version and the address of its package.
 */
public class DeviceUpdataModel implements Serializable {
    private String version;
    private String fileUrl;

    public String getVersion() { return version; }
    public String getFileUrl() { return fileUrl; }
}
