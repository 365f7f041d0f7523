package com.tormeria.common.temp.event;

/**
 * Asks the main screen to locate the phone and send the weather to the watch.
 */
public class WeatherEvent {
}
