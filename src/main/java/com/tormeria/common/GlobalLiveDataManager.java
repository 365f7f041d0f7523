/*
 * Holds one process-wide set of MutableLiveData channels: code anywhere sets a value, and every
 * screen observing the same getter receives it. The single eager instance is the only shared
 * state. Each getter hands out the mutable object itself, so any caller can both observe and
 * publish. Each channel starts with no value, so getValue returns null until something is set.
 */
package com.tormeria.common;

import androidx.lifecycle.MutableLiveData;

import com.tormeria.common.event.MainNavigationEvent;

/**
 * App-wide live values that screens observe: tab navigation, the sport page index, and the user's
 * unit, goal, temperature unit and motion-record changes.
 */
public class GlobalLiveDataManager {
    /**
     * Created when the class loads, so every getInstance call returns this same holder.
     */
    private static final GlobalLiveDataManager INSTANCE = new GlobalLiveDataManager();

    /**
     * Unlike SingleLiveEvent, these plain LiveData replay their latest value to each observer that
     * subscribes later, so an observer created afterwards still receives the last tab request.
     */
    private final MutableLiveData<MainNavigationEvent> mainNavigationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> sportIndexLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> unitLivedata = new MutableLiveData<>();
    private final MutableLiveData<Integer> goalNumLivedata = new MutableLiveData<>();
    private final MutableLiveData<Integer> temperatureUnitLivedata = new MutableLiveData<>();
    private final MutableLiveData<Boolean> motionRecordLiveData = new MutableLiveData<>();
    /** A course web page asks for the training plan (1). */
    private final MutableLiveData<Integer> courseH5ClickLiveData = new MutableLiveData<>();

    public static GlobalLiveDataManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<MainNavigationEvent> getMainNavigationLiveData() {
        return mainNavigationLiveData;
    }

    public MutableLiveData<Integer> getSportIndexLiveData() {
        return sportIndexLiveData;
    }

    public MutableLiveData<Integer> getUnitLivedata() {
        return unitLivedata;
    }

    public MutableLiveData<Integer> getGoalNumLivedata() {
        return goalNumLivedata;
    }

    public MutableLiveData<Integer> getTemperatureUnitLivedata() {
        return temperatureUnitLivedata;
    }

    public MutableLiveData<Boolean> getMotionRecordLiveData() {
        return motionRecordLiveData;
    }

    public MutableLiveData<Integer> getCourseH5ClickLiveData() {
        return courseH5ClickLiveData;
    }
}
