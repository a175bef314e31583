package com.galmedex.print.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An ESC/POS barcode: height, module width, where the human-readable text goes, then the symbol.
 */
public class Barcode {
    private final byte type;
    private final int width;
    private final int height;
    private final int hriPosition;
    private final String content;

    /**
     * @param type        the GS k symbology with a length byte (65 UPC-A … 73 CODE128)
     * @param width       module width, 2-6
     * @param height      height in dots, 1-255
     * @param hriPosition human-readable text: 0 none, 1 above, 2 below, 3 both
     * @param content     the data (CODE128 data starts with a code set, e.g. "{B")
     */
    public Barcode(byte type, int width, int height, int hriPosition, String content) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.hriPosition = hriPosition;
        this.content = content;
    }

    public byte[] getBarcodeData() {
        byte[] data = content.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x68);
        out.write(height);
        out.write(0x1D);
        out.write(0x77);
        out.write(width);
        out.write(0x1D);
        out.write(0x48);
        out.write(hriPosition);
        out.write(0x1D);
        out.write(0x6B);
        out.write(type);
        out.write(data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
