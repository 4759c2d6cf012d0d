/*
 * Small string helpers: emptiness, lower-case hex encoding and CRC32 of UTF-8 bytes.
 */
package com.ucweb.union.base.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class StringUtils {

    /**
     * Only null and "" count as empty; blanks do not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte gives exactly two digits, so 0x0a gives "0a" and -1 gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static long crc32(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        // The checksum is an unsigned 32-bit value held in a long, from 0 to 4294967295.
        return crc.getValue();
    }
}
