package com.tormeria.commponent.module.h5;

import java.io.Serializable;

/**
 * What a web page screen shows: its title and address.
 */
public class H5Config implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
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

        public H5Config build() {
            return config;
        }
    }
}
