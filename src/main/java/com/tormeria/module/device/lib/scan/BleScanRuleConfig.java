package com.tormeria.module.device.lib.scan;

/**
 * How the next scan runs: how long, and the one MAC it looks for (none: every device).
 */
public class BleScanRuleConfig {
    private long scanTimeOut = 10000L;
    private String deviceMac;

    public long getScanTimeOut() { return scanTimeOut; }
    public String getDeviceMac() { return deviceMac; }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
