package com.tormeria.common.network.api

/** Headset server; no calls are made on it yet. */
interface HeadsetService
