package com.tormeria.hainotefit.model.event;

/** Posted when the length or weight unit changes. */
public class RefreshUnitEvent {
}
