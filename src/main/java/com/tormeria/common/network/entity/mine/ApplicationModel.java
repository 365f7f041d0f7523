package com.tormeria.common.network.entity.mine;

import java.io.Serializable;

/**
 * One watch app in the market: built-in apps (ids 1-5, no appId) are switched on the watch; server
 * apps (appId) are downloaded from downloadUrl and installed on the watch.
 */
public class ApplicationModel implements Serializable {
    private int id;
    private boolean install;
    private String appId;
    private String applicationName;
    private String downloadUrl;
    private int downNum;
    private String imgUrl;
    private String descInfo;

    public int getId() { return id; }
    public boolean isInstall() { return install; }
    public void setInstall(boolean install) { this.install = install; }
    public String getAppId() { return appId; }
    public String getApplicationName() { return applicationName; }
    public String getDownloadUrl() { return downloadUrl; }
    public int getDownNum() { return downNum; }
    public String getImgUrl() { return imgUrl; }
    public String getDescInfo() { return descInfo; }
}
