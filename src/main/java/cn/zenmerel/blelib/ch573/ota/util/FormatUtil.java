/*
 * Reads four bytes from offset as a little-endian int, so {0x01,0x02,0x03,0x04} gives 0x04030201;
 * masking stops sign extension.
 */
package cn.zenmerel.blelib.ch573.ota.util;

public class FormatUtil {
    public static int bytesToIntLittleEndian(byte[] array, int offset) {
        int i = 0;
        i |= (array[offset + 3] & 0xff) << 24;
        i |= (array[offset + 2] & 0xff) << 16;
        i |= (array[offset + 1] & 0xff) << 8;
        i |= array[offset + 0] & 0xff;
        return i;
    }
}
