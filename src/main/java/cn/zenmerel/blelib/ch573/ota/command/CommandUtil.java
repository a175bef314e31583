/*
 * Builds the fixed 20-byte command frames for an OTA sequence of image info, erase, program,
 * verify and end. Each frame opens with one of the command bytes below. Frames that carry an
 * address follow it with one more byte and the start address divided by 16 as two little-endian
 * bytes. Program and verify frames carry up to 16 image bytes, and the matching length methods
 * tell a caller how far to move its offset.
 */
package cn.zenmerel.blelib.ch573.ota.command;

import java.nio.ByteBuffer;

/**
 * 升级命令相关
 */
public class CommandUtil {
    //命令
    public static final byte CMD_ISP_PROGRAM = (byte) 0x80;
    public static final byte CMD_ISP_ERASE = (byte) 0x81;
    public static final byte CMD_ISP_VERIFY = (byte) 0x82;
    public static final byte CMD_ISP_END = (byte) 0x83;
    public static final byte CMD_ISP_INFO = (byte) 0x84;

    //命令buffer总长度
    private static final int IAP_LEN = 20;

    /**
     * 获取镜像信息命令
     */
    public static byte[] getImageInfoCommand() {
        // ByteBuffer.allocate zero-fills, so any byte not written stays 0 and the returned array
        // is always 20 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(IAP_LEN);
        buffer.put(CMD_ISP_INFO);
        buffer.put((byte) 0x12);
        return buffer.array();
    }

    /**
     * 获取擦除命令
     */
    public static byte[] getEraseCommand(int startAddress, int erasePageCount) {
        ByteBuffer buffer = ByteBuffer.allocate(IAP_LEN);
        buffer.put(CMD_ISP_ERASE);
        buffer.put((byte) 0x00);
        // Address in 16-byte units, low byte first: 0x1230 gives 0x123, written as 0x23 then 0x01.
        buffer.put((byte) (startAddress / 0x10));
        buffer.put((byte) (startAddress / 0x10 >> 8));
        buffer.put((byte) erasePageCount);
        buffer.put((byte) (erasePageCount >> 8));
        return buffer.array();
    }

    /**
     * 获取编程命令
     */
    public static byte[] getProgrammeCommand(int startAddress, byte[] image, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(IAP_LEN);
        buffer.put(CMD_ISP_PROGRAM);
        buffer.put((byte) 0x10);
        buffer.put((byte) (startAddress / 0x10));
        buffer.put((byte) (startAddress / 0x10 >> 8));
        // Four header bytes plus at most 16 data bytes fill the buffer, and a short last chunk
        // leaves zero padding; offset must not exceed image.length.
        buffer.put(image, offset, Math.min(0x10, image.length - offset));
        return buffer.array();
    }

    /**
     * 获取编程的数据长度
     */
    public static int getProgrammeLength(byte[] image, int offset) {
        // Equals the byte count copied into the frame, e.g. a 40-byte image at offset 32 yields 8.
        return Math.min(0x10, image.length - offset);
    }

    /**
     * 获取校验命令
     */
    public static byte[] getVerifyCommand(int startAddress, byte[] image, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(IAP_LEN);
        buffer.put(CMD_ISP_VERIFY);
        buffer.put((byte) 0x10);
        buffer.put((byte) (startAddress / 0x10));
        buffer.put((byte) (startAddress / 0x10 >> 8));
        buffer.put(image, offset, Math.min(0x10, image.length - offset));
        return buffer.array();
    }

    /**
     * 获取对比数据的长度
     */
    public static int getVerifyLength(byte[] image, int offset) {
        return Math.min(0x10, image.length - offset);
    }

    /**
     * 获取结束命令
     */
    public static byte[] getEndCommand() {
        ByteBuffer buffer = ByteBuffer.allocate(IAP_LEN);
        buffer.put(CMD_ISP_END);
        buffer.put((byte) 0x12);
        return buffer.array();
    }
}
