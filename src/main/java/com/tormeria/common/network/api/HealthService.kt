package com.tormeria.common.network.api

/** Health report and health data server; no calls are made on it yet. */
interface HealthService
