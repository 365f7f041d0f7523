/*
 * Holds only a task id, which has no setter and starts at 0.
 */
package com.tormeria.common.storage.model;

/** A points task. */
public class IntegralTask {
    private int id;

    public int getId() {
        return id;
    }
}
