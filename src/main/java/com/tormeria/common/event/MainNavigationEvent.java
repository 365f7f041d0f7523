package com.tormeria.common.event;

/**
 * A request to the main screen to switch its bottom tab.
 */
public class MainNavigationEvent {
    private final int tabIndex;

    private MainNavigationEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public static MainNavigationEvent createSelectTab(int index) {
        return new MainNavigationEvent(index);
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
