package com.tormeria.common.temp.event;

/** Posted when the temperature unit changes. */
public class RefreshTemperatureUnitEvent {
}
