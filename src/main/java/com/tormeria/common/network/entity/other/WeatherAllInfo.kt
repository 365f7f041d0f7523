package com.tormeria.common.network.entity.other

class WeatherAllInfo
