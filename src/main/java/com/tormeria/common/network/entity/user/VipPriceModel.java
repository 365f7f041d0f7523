/*
 * A plain holder for one membership price option: an id, a name, a type code and four float prices
 * split by the Cn and En suffixes. Each price has a separate show counterpart, and nothing in the
 * class keeps the two in step. Unlike GradeModel it does not implement Serializable.
 */
package com.tormeria.common.network.entity.user;

public class VipPriceModel {

    private int id;
    private String membersName;
    /**
     * The field and accessor names are spelled momberType, so any name-based mapping of this field
     * has to use that spelling.
     */
    private int momberType;
    private float androidPriceCn;
    private float androidPriceEn;

    /**
     * These show prices are independent fields; setting androidPriceCn does not update
     * showAndroidPriceCn, and the reverse holds too.
     */
    private float showAndroidPriceCn;
    private float showAndroidPriceEn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMembersName() {
        return membersName;
    }

    public void setMembersName(String membersName) {
        this.membersName = membersName;
    }

    public int getMomberType() {
        return momberType;
    }

    public void setMomberType(int momberType) {
        this.momberType = momberType;
    }

    public float getAndroidPriceCn() {
        return androidPriceCn;
    }

    public void setAndroidPriceCn(float androidPriceCn) {
        this.androidPriceCn = androidPriceCn;
    }

    public float getAndroidPriceEn() {
        return androidPriceEn;
    }

    public void setAndroidPriceEn(float androidPriceEn) {
        this.androidPriceEn = androidPriceEn;
    }

    public float getShowAndroidPriceCn() {
        return showAndroidPriceCn;
    }

    public void setShowAndroidPriceCn(float showAndroidPriceCn) {
        this.showAndroidPriceCn = showAndroidPriceCn;
    }

    public float getShowAndroidPriceEn() {
        return showAndroidPriceEn;
    }

    public void setShowAndroidPriceEn(float showAndroidPriceEn) {
        this.showAndroidPriceEn = showAndroidPriceEn;
    }
}
