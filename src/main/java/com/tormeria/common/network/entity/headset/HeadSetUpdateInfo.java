package com.tormeria.common.network.entity.headset;

import java.io.Serializable;

/**
 * Firmware state of one headset (headset/ota): its version and, when hasNewVersion, the newer
 * release (notes, size in KB, release time in seconds, file address).
 */
public class HeadSetUpdateInfo implements Serializable {
    public boolean hasNewVersion;
    private String currentVersion;
    private String nextVersion;
    private String noteMsg;
    private String updateMsg;
    private long fileSize;
    private long releaseTime;
    private String fileUrl;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNextVersion() {
        return nextVersion;
    }

    public String getNoteMsg() {
        return noteMsg;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
