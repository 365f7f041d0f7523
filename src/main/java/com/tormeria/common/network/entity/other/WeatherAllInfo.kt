package com.tormeria.common.network.entity.other

/**
 * The weather server's answer for one place: now, today's range, air pressure (hPa), UV index and
 * the next days. Temperatures in °C; weatherType: 0 sunny, 1 cloudy, 2 overcast, 3 rain, 4 snow.
 */
class WeatherAllInfo(
    val city: String? = null,
    val weatherType: Int = 0,
    val temp: Int = 0,
    val maxTemp: Int = 0,
    val minTemp: Int = 0,
    val humidity: Int = 0,
    val pressure: Int = 0,
    val uv: Int = 0,
    val forecast: List<DayWeather>? = null
) {
    class DayWeather(val weatherType: Int = 0, val maxTemp: Int = 0, val minTemp: Int = 0)
}
