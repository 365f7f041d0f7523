package com.tormeria.common.temp.event;

/**
 * The user changed the temperature unit.
 */
public class RefreshTemperatureUnitEvent {
}
