package com.tormeria.commponent.module.device;

/**
 * The C18 watch family, told by its Bluetooth name ("C18..."); it has no app market.
 */
public class C18Utils {
    public static boolean isC18(String name) {
        return name != null && name.startsWith("C18");
    }
}
