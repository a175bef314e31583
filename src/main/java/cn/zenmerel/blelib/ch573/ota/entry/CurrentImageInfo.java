package cn.zenmerel.blelib.ch573.ota.entry;

/**
 * The device's answer to the image-info command: the running image, the offset (the address of
 * the other image) and the erase block size in bytes.
 */
public class CurrentImageInfo {
    private final ImageType type;
    private final int offset;
    private final int blockSize;

    public CurrentImageInfo(ImageType type, int offset, int blockSize) {
        this.type = type;
        this.offset = offset;
        this.blockSize = blockSize;
    }

    public ImageType getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }

    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public String toString() {
        return "CurrentImageInfo{type=" + type + ", offset=0x" + Integer.toHexString(offset) + ", blockSize=" + blockSize + "}";
    }
}
