/*
 * A serializable data holder for a user's grade standing: current experience, level strings, grade
 * number, the experience still needed, the next grade's threshold and name, and a list of
 * per-grade entries. UserNet.getGrade delivers it to an observer, either from the network or from
 * HttpCacheManager.getGradeModel. Every accessor reads or writes its field directly, with no
 * validation or defaults.
 */
package com.tormeria.common.network.entity.user;

import java.io.Serializable;
import java.util.List;

public class GradeModel implements Serializable {
    /**
     * Stored as a float, while each ListBean keeps experienceNum as an int, so whole values from
     * the list compare to this total with widening only.
     */
    private float experienceNum;
    private String levelNum;//会员等级
    private String nowLevelNum;//当前会员等级
    private int gradeNum;
    private float needExperience;
    private float nextInitialNum;
    private String url;
    /**
     * Stays null until setList is called; getList hands back this same reference, so changes made
     * through it change this model.
     */
    private List<ListBean> list;
    private String nextGradeName;


    public String getNextGradeName() {
        return nextGradeName;
    }

    public void setNextGradeName(String nextGradeName) {
        this.nextGradeName = nextGradeName;
    }

    public float getExperienceNum() {
        return experienceNum;
    }

    public void setExperienceNum(float experienceNum) {
        this.experienceNum = experienceNum;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(String levelNum) {
        this.levelNum = levelNum;
    }

    public String getNowLevelNum() {
        return nowLevelNum;
    }

    public void setNowLevelNum(String nowLevelNum) {
        this.nowLevelNum = nowLevelNum;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public float getNeedExperience() {
        return needExperience;
    }

    public void setNeedExperience(float needExperience) {
        this.needExperience = needExperience;
    }

    public float getNextInitialNum() {
        return nextInitialNum;
    }

    public void setNextInitialNum(float nextInitialNum) {
        this.nextInitialNum = nextInitialNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One grade entry in the list. It must implement Serializable as well, because serializing a
     * GradeModel whose list holds non-serializable elements throws NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private int gradeId;
        private int gradeNum;
        private String imgUrl;
        /**
         * Kept as a plain int rather than a boolean; no value range is enforced here.
         */
        private int isGot;
        private String levelNum;
        private long gotTime;
        private int experienceNum;

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }
        public int getExperienceNum() {
            return experienceNum;
        }

        public void setExperienceNum(int experienceNum) {
            this.experienceNum = experienceNum;
        }

        public long getGotTime() {
            return gotTime;
        }

        public void setGotTime(long gotTime) {
            this.gotTime = gotTime;
        }
        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsGot() {
            return isGot;
        }

        public void setIsGot(int isGot) {
            this.isGot = isGot;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }
    }


}
