package com.tormeria.hainotefit.model.event;

/** The avatar row's selection changed; whether the user's own entry is selected. */
public class GetHeadFriendListEvent {
    private final boolean selectMe;

    public GetHeadFriendListEvent(boolean selectMe) {
        this.selectMe = selectMe;
    }

    public boolean isSelectMe() {
        return selectMe;
    }
}
