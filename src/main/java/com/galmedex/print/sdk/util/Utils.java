package com.galmedex.print.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galmedex.print.sdk.PrinterInstance;

/**
 * Logging, hex and image helpers for the printer SDK.
 */
public class Utils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Logs when {@link PrinterInstance#DEBUG} is on; the tag may be null. */
    public static void Log(String tag, String msg) {
        if (PrinterInstance.DEBUG) {
            android.util.Log.d(tag == null ? "" : tag, msg);
        }
    }

    /** Two upper-case hex digits per byte, no separators; "" for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /** A dark, opaque pixel prints. */
    private static boolean isBlack(int color) {
        return Color.alpha(color) >= 128
                && (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 < 128;
    }

    /**
     * ESC/POS raster image: GS v 0 m xL xH yL yH, then one bit per pixel (1 prints),
     * (width + 7) / 8 bytes a row.
     */
    public static byte[] escBitmapPrint(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (rowBytes & 0xFF);
        data[5] = (byte) ((rowBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isBlack(pixels[x])) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /**
     * ESC/POS image with its alignment: ESC a mode (0 left, 1 centre, 2 right), then the raster image.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int mode) {
        byte[] image = escBitmapPrint(bitmap);
        if (image == null) {
            return null;
        }
        byte[] data = new byte[3 + image.length];
        data[0] = 0x1B;
        data[1] = 0x61;
        data[2] = (byte) mode;
        System.arraycopy(image, 0, data, 3, image.length);
        return data;
    }

    /**
     * Scales the bitmap to width x height dots (the width rounded up to a multiple of 8)
     * and makes each pixel pure black or white.
     */
    public static Bitmap handleBitmap(Bitmap bitmap, float width, float height) {
        int dstW = ((int) width + 7) / 8 * 8;
        int dstH = (int) height;
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int[] src = new int[srcW * srcH];
        bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);
        int[] dst = new int[dstW * dstH];
        for (int y = 0; y < dstH; y++) {
            int row = (int) ((long) y * srcH / dstH) * srcW;
            for (int x = 0; x < dstW; x++) {
                dst[y * dstW + x] = isBlack(src[row + (int) ((long) x * srcW / dstW)]) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(dst, dstW, dstH, Bitmap.Config.ARGB_8888);
    }
}
