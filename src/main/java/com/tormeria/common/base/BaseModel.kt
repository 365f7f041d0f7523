package com.tormeria.common.base

/** Base of the repositories that wrap a service. */
open class BaseModel
