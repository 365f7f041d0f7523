/*
 * Plain holder that Gson fills from the server's user JSON and UserDao stores whole under one key;
 * most fields have only getters, so they change when a newer copy from the server replaces the
 * stored one.
 */
package com.tormeria.common.storage.model;

import java.io.Serializable;

/**
 * The account and profile of the logged-in user, as the server sends it. info 3 means the profile
 * is complete.
 */
public class UserModel implements Serializable {
    /**
     * UserDao.getUid turns this into text, so a stored user without a uid gives "0", while no
     * stored user gives an empty string.
     */
    private long uid;
    /**
     * A non-empty token is what UserDao.hasLogin counts as logged in; saveUserByInfo copies the
     * stored token into a new model whose token is null or empty.
     */
    private String token;
    private String openId;
    private int platform;
    private String phone;
    private String email;
    private int areaId;
    private int info;
    private int unit;
    private int temperatureUnit;
    private long birthday;
    private int height;
    private float weight;
    private int goalNum;
    private int gender;
    private String avatar;
    private String nickname;
    private int integralScore;
    private int levelNum;
    /** Membership: 0 none, else the member kind bought; it runs until membersEndTime (seconds). */
    private int membersType;
    private long membersEndTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getUnit() {
        return unit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public int getGoalNum() {
        return goalNum;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIntegralScore() {
        return integralScore;
    }

    /**
     * UserDao.saveUserByIntegral sets this from the points reply and then writes the whole user
     * back.
     */
    public void setIntegralScore(int integralScore) {
        this.integralScore = integralScore;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public int getMembersType() {
        return membersType;
    }

    public long getMembersEndTime() {
        return membersEndTime;
    }

    /**
     * Sets kind and end time in one call, as UserDao.saveUserByVip copies both from the server's
     * answer onto the stored user.
     */
    public void setMembers(int membersType, long membersEndTime) {
        this.membersType = membersType;
        this.membersEndTime = membersEndTime;
    }
}
