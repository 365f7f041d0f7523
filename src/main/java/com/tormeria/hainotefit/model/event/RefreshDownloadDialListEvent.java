package com.tormeria.hainotefit.model.event;

/**
 * Posted when a dial was installed, so that the lists of downloaded dials reload.
 */
public class RefreshDownloadDialListEvent {
}
