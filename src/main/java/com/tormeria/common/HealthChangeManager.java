/*
 * Routes change notices for stored health data to listeners registered per integer data type.
 * registerListener files a listener under its type, notifyChange calls each listener of that type
 * on the calling thread, and unregisterListener removes it. All three synchronize on the one
 * instance, so the per-type lists are created and read under one lock.
 */
package com.tormeria.common;

import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners for changes of stored health data, keyed by data type (10000 steps, 10002 ...).
 */
public class HealthChangeManager {
    private static final HealthChangeManager INSTANCE = new HealthChangeManager();
    /**
     * One list per type, made on first registration; a list stays in the map after its last
     * listener leaves.
     */
    private final SparseArray<CopyOnWriteArrayList<OnHealthChangeListener>> listeners = new SparseArray<>();

    public interface OnHealthChangeListener {
        void onChange(int datatype);
    }

    public static HealthChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(int datatype, OnHealthChangeListener listener) {
        CopyOnWriteArrayList<OnHealthChangeListener> list = listeners.get(datatype);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(datatype, list);
        }
        // Registering the same listener twice for a type keeps one entry, so it is called once per
        // notice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Tells the listeners of the data type that its stored records changed. */
    public synchronized void notifyChange(int datatype) {
        CopyOnWriteArrayList<OnHealthChangeListener> list = listeners.get(datatype);
        if (list != null) {
            for (OnHealthChangeListener listener : list) {
                listener.onChange(datatype);
            }
        }
    }

    public synchronized void unregisterListener(int datatype, OnHealthChangeListener listener) {
        CopyOnWriteArrayList<OnHealthChangeListener> list = listeners.get(datatype);
        if (list != null) {
            list.remove(listener);
        }
    }
}
