/*
 * Limits scan-and-connect attempts with a growing wait while the strategy is on. Each allowed
 * attempt records its time and raises the required gap by 10 s, up to 60 s.
 */
package com.tormeria.module.device.work;

/**
 * 扫描连接策略 用设备mac 扫描连接，时间递增策略
 */
public class ScanAndConnectStrategy {
    private static final long MAX_INTERVAL_TIME = 60000L;//间隔最大时间为60秒
    private long lastTryTime = 0L;// 开始时间
    private long intervalTime = 10000L;// 重连间隔，每次递增10s
    private boolean isOpenStrategy = false;

    private void setLastTryTime(long lastTryTime) {
        this.lastTryTime = lastTryTime;
        this.intervalTime += 10000L;
        if (intervalTime >= MAX_INTERVAL_TIME) {
            this.intervalTime = MAX_INTERVAL_TIME;
        }
    }

    /**
     * With the strategy off, every call is allowed and nothing is recorded. Example: from
     * lastTryTime 0 the first call passes and the gap becomes 20000 ms; later passes then need
     * gaps of 20, 30, 40, 50 and then 60 s.
     */
    public boolean canStartConnect() {
        if (!isOpenStrategy) return true;// 不开启策略也允许重连
        long nowTryTime = System.currentTimeMillis();
        if (nowTryTime - lastTryTime >= intervalTime) {
            setLastTryTime(nowTryTime);
            return true;
        } else {
            return false;
        }
    }

    public void setOpenStrategy(boolean openStrategy) {
        isOpenStrategy = openStrategy;
    }

}
