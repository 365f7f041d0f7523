/*
 * Checksums a byte array with one table lookup per byte, the 256-entry table built once at class
 * load.
 */
package com.tormeria.common.temp;

/**
 * The watch's checksum: CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF), table driven.
 */
public class BleUtil {
    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            // E.g. i = 1: 0x0100 shifts up to 0x8000 in seven rounds, and the eighth gives 0x10000
            // ^ 0x1021, masked to 0x1021.
            for (int j = 0; j < 8; j++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            TABLE[i] = crc & 0xFFFF;
        }
    }

    public static int crcTable(byte[] bytes) {
        int crc = 0xFFFF;
        // An empty array returns the start value 0xFFFF.
        for (byte b : bytes) crc = ((crc << 8) ^ TABLE[((crc >> 8) ^ b) & 0xFF]) & 0xFFFF;
        return crc;
    }
}
