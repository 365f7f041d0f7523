package com.tormeria.commponent.module.data

/** The health record as screens read it: the stored record itself. */
typealias HealthData = com.tormeria.module.data.entity.HealthEntity
