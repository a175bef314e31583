package cn.zenmerel.blelib.ch573.ota.util;

import cn.zenmerel.blelib.ch573.ota.entry.CurrentImageInfo;
import cn.zenmerel.blelib.ch573.ota.entry.ImageType;

/**
 * Reads the device's replies, which it leaves in the OTA characteristic after each command.
 * Image info: byte 0 the running image (1 = A, 2 = B), bytes 1-4 the offset (LE32), bytes 5-6 the
 * block size (LE16). Erase and verify: byte 0 is the status, 00 meaning success.
 */
public class ParseUtil {

    /**
     * Null for a missing reply, one shorter than 7 bytes, or a block size of 0.
     */
    public static CurrentImageInfo parseImageFromResponse(byte[] response) {
        if (response == null || response.length < 7) {
            return null;
        }
        ImageType type = response[0] == 1 ? ImageType.A : response[0] == 2 ? ImageType.B : ImageType.UNKNOWN;
        int blockSize = (response[5] & 0xff) | (response[6] & 0xff) << 8;
        if (blockSize == 0) {
            return null;
        }
        return new CurrentImageInfo(type, FormatUtil.bytesToIntLittleEndian(response, 1), blockSize);
    }

    public static boolean parseEraseResponse(byte[] response) {
        return isOk(response);
    }

    public static boolean parseVerifyResponse(byte[] response) {
        return isOk(response);
    }

    private static boolean isOk(byte[] response) {
        return response != null && response.length > 0 && response[0] == 0;
    }
}
