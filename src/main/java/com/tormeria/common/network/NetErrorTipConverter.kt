/*
 * Turns an error into the text BaseObserver gives onFail.
 */
package com.tormeria.common.network

interface NetErrorTipConverter{
  fun convertTip(error:Throwable):String
}
