/*
 * Holds one watch face's fields, filled from the server's data. Only mac and filePath have
 * setters, so the other fields keep their loaded values. toString writes the whole object as JSON
 * through Gson.
 */
package com.tormeria.common.network.entity.device;

import java.io.Serializable;

/**
 * A watch face as the server lists it, with the watch (mac) it is meant for and the local file once
 * downloaded.
 */
public class DialModel implements Serializable {
    private int id;
    private String mac;
    private int equipmentId;
    private float price;
    private int sourceType;
    private String filePath;
    private String imgUrl;
    private int majorVersion;
    private String fileUrl;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public float getPrice() {
        return price;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Holds the local file path once the caller has stored the dial file.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes every field, mac and filePath included.
        return new com.google.gson.Gson().toJson(this);
    }
}
