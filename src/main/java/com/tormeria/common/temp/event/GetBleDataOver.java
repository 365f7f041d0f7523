package com.tormeria.common.temp.event;

/**
 * The watch has sent all the data of a pull-to-refresh sync (or the wait for it ran out).
 */
public class GetBleDataOver {
}
