/*
 * Declares no properties; getSportDetail uses it as its result type.
 */
package com.tormeria.common.network.entity.sport

class SportResultModel
