package com.tormeria.commponent.module.h5;

import java.io.Serializable;

/**
 * What a web page screen shows: its title and address.
 */
public class H5Config implements Serializable {
    private String title;
    private String url;
    private int titleImg;
    private Class<?> jumpClass;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** The title bar's image (a drawable id; 0 = none). */
    public int getTitleImg() {
        return titleImg;
    }

    /** The screen the title-bar image opens. */
    public Class<?> getJumpClass() {
        return jumpClass;
    }

    public static class Builder {
        private final H5Config config = new H5Config();

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            config.url = url;
            return this;
        }

        public Builder setTitleImg(int titleImg) {
            config.titleImg = titleImg;
            return this;
        }

        public Builder setJumpClass(Class<?> jumpClass) {
            config.jumpClass = jumpClass;
            return this;
        }

        public H5Config build() {
            return config;
        }
    }
}
