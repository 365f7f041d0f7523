/*
 * Abstract callback whose load and finish hooks are empty, so subclasses override only the hooks
 * they need.
 */
package com.tormeria.hainotefit;

public abstract class AdCallback {
    public void onAdLoaded() {
    }

    public void onAdFinish() {
    }
}
