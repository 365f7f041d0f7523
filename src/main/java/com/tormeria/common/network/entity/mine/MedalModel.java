/*
 * Holds the user's medal list as getMineMedal returns it. Each entry has an id, a name, an image
 * and an obtained flag. toString gives one readable line per medal.
 */
package com.tormeria.common.network.entity.mine;

import java.io.Serializable;
import java.util.List;

/**
 * The user's medals.
 */
public class MedalModel implements Serializable {
    private List<MedalListBean> list;

    public List<MedalListBean> getList() {
        return list;
    }

    public static class MedalListBean implements Serializable {
        private String medalId;
        private String medalName;
        private String medalImage;
        private boolean isObtain;

        public String getMedalId() {
            return medalId;
        }

        public String getMedalImage() {
            return medalImage;
        }

        public boolean isIsObtain() {
            return isObtain;
        }

        @Override
        public String toString() {
            // For example, name Runner with id 7 gives "Runner (7, obtained)" when obtained and
            // "Runner (7)" when not.
            return medalName + " (" + medalId + (isObtain ? ", obtained)" : ")");
        }
    }
}
