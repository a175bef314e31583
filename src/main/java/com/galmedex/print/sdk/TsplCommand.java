/*
 * Builds a label-printer job as one growing byte array, using TSPL command words such as SIZE,
 * TEXT, BITMAP and PRINT. Each public setter formats one command string, encodes it and hands it
 * to addCommand, so commands appear in the order the methods are called, and getCommand returns
 * the concatenation. setBitmap writes a header and then the raw 1-bit raster from convertToBMW.
 * The aligned and wrapping text methods derive x positions or row breaks from a cell 12·xScale
 * dots wide for each encoded byte. Nothing in the class empties the buffer, so one instance
 * collects a whole job.
 */
package com.galmedex.print.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class TsplCommand {
    private static final String TAG = "TsplCommand";

    /**
     * Holds every byte appended so far and starts empty; only addCommand replaces it.
     */
    private byte[] command = new byte[]{};

    /**
     * Copies the old buffer and the new data into a fresh array, so every append costs the current
     * job length. An array returned earlier by getCommand keeps its old contents.
     */
    private void addCommand(byte[] data) {
        byte[] bytes = new byte[command.length + data.length];
        System.arraycopy(command, 0, bytes, 0, command.length);
        System.arraycopy(data, 0, bytes, command.length, data.length);
        command = bytes;
    }

    /**
     * Returns the internal array itself, not a copy, so changing the returned bytes changes the
     * job.
     */
    public byte[] getCommand() {
        return command;
    }

    public void setBitmap(int x, int y, int threshold, Bitmap bitmap) {
        int bMapHeight = bitmap.getHeight();
        // Each bitmap row is padded to whole bytes. For example, 100 pixels need 13 bytes, and
        // convertToBMW uses the same rounding.
        int bMapWidth = (bitmap.getWidth() + 7) / 8;

        String str = "BITMAP " + x + "," + y + "," + bMapWidth + "," + bMapHeight + "," + 1 + ",";
        addCommand(str.getBytes());

        // The raster follows the header directly with no separator, so its length must equal width
        // bytes × height.
        addCommand(convertToBMW(bitmap, threshold));
    }

    public void setBitmap(int x, int y, Bitmap bitmap) {
        setBitmap(x, y, 128, bitmap);
    }

    public void setPrintNumber(int printNumber) {
        // Counts below 1 are raised to 1, so a call with 0 still prints once.
        if (printNumber < 1) {
            printNumber = 1;
        }
        String str = "PRINT " + 1 + "," + printNumber + "\r\n";
        addCommand(str.getBytes());
    }

    public void initCanvas(int width, int height) {
        String str = "SIZE " + width + "" + height + "";
        addCommand(str.getBytes());
    }

    public void clearCanvas() {
        addCommand("".getBytes());
    }

    public void setDirection(int printDirection) {
        String str = "DIRECTION " + printDirection + "\r\n";
        addCommand(str.getBytes());
    }

    public void setSpeed(int printSpeed) {
        String str = "SPEED "+printSpeed+"\r\n";
        addCommand(str.getBytes());
    }

    public void setDensity(int density) {
        String str = "DENSITY "+String.valueOf(density)+"\r\n";
        addCommand(str.getBytes());
    }

    public void setText(int x, int y, int xScale, int yScale, String text) {
        byte[] bytes = new byte[]{};
        try {
            String str = "TEXT " + x + "," + y + "" + xScale + "," + yScale + ",\"" + text + "\"\r\n";
            bytes = str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // If encoding fails, the exception is logged and an empty array is appended, so the job is
        // unchanged.
        addCommand(bytes);
    }

    public void setText(int width, int y, int xScale, int yScale, int alignMode, String text) {
        if (width > 0 && text.length() > 0) {
            try {
                byte[] textBytes = text.getBytes("");
                // With width 48 and xScale 1, the limit is 384/12 = 32 bytes. A zero xScale throws
                // ArithmeticException, which is caught below and logged.
                int maxChars = width * 8 / (xScale * 12);
                // text that does not fit on one line is wrapped instead of aligned
                if (textBytes.length >= maxChars) {
                    setMultilineText(width, 0, y, xScale, yScale, 0, text);
                    return;
                }
                int len = maxChars - textBytes.length;

                int x = 0;
                // For 10 bytes against a limit of 32, len is 22. Centre alignment gives x = 11·12
                // = 132 and right alignment gives 264. Any other mode keeps x at 0.
                switch (alignMode) {
                    case 0:
                        x = 0;
                        break;
                    case 1:
                        x = len / 2 * 12 * xScale;
                        break;
                    case 2:
                        x = len * 12 * xScale;
                        break;
                }
                setText(x, y, xScale, yScale, text);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            return;
        }
    }

    public void setMultilineText(int width, int x, int y, int xScale, int yScale, int lineSpace, String text) {
        if (width > 0 && text.length() > 0) {
            try {
                // The x offset is rounded up to a multiple of 24 dots before it is taken from the
                // width. With width 48, x 30 and xScale 1, this gives (384 − 48)/12 = 28 bytes per
                // row.
                int left = (int) ((width * 8 - 24 * Math.ceil((double) x / 24)) / (12 * xScale));

                // each row takes whole characters up to its byte count, so no multibyte character is cut
                int start = 0;
                while (start < text.length()) {
                    // A row always takes at least one code point, even if that alone is wider than
                    // left, so the loop always advances.
                    int end = text.offsetByCodePoints(start, 1);
                    while (end < text.length()
                            && text.substring(start, text.offsetByCodePoints(end, 1)).getBytes("").length <= left) {
                        end = text.offsetByCodePoints(end, 1);
                    }
                    String str = "TEXT " + x + "," + y + "" + xScale + "," + yScale + ",\"" + text.substring(start, end) + "\"\r\n";
                    addCommand(str.getBytes(""));
                    // Rows step down by 24·yScale plus lineSpace. With yScale 2 and lineSpace 4,
                    // each row is 52 dots lower.
                    y += yScale * 24 + lineSpace;
                    start = end;
                }
            } catch (Exception e) {
                // Rows appended before an exception stay in the job.
                Log.e(TAG, Log.getStackTraceString(e));
            }

        } else {
            return;
        }
    }

    public void setBarCode(int x, int y, String codeType, int barCodeHeight, int narrow, int readable, int rotation, String content) {
        byte[] bytes = new byte[]{};
        try {
            String str = "BARCODE " + x + "," + y + ",\"" + codeType + "\"" + "," + barCodeHeight + ","
                    + readable + "," + rotation + "," + narrow + "," + "2,\"" + content + "\"\n";
            bytes = str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        addCommand(bytes);
    }

    public void setQrCode(int x, int y, String eccLevel, int width, int mode, String content) {
        byte[] bytes = new byte[]{};
        try {
            String str = "QRCODE " + x + "," + y + "," + eccLevel + "," + width + "" + mode + "" + content + "\"\n";
            bytes = str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        addCommand(bytes);
    }

    public void setSound(int level, int interval){
        byte[] bytes=new byte[]{};
        try {
            String str="SOUND "+level+","+interval+"\n";
            bytes=str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        addCommand(bytes);
    }

    public static byte[] convertToBMW(Bitmap mBitmap, int threshold) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int widthByte = (width + 7) / 8;
        // The buffer starts with every bit set, and only pixels darker than the threshold clear
        // their bit. Padding bits at the end of a row therefore stay set.
        byte[] skBytes = new byte[height * widthByte];
        for (int i = 0; i < skBytes.length; i++) {
            skBytes[i] = (byte) 0x00ff;
        }

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int clr = mBitmap.getPixel(col, row);
                int red = Color.red(clr);
                int green = Color.green(clr);
                int blue = Color.blue(clr);
                // seen over the white paper: a transparent pixel is white
                int pixelColor = 255 - Color.alpha(clr) * (255 - (red + green + blue) / 3) / 255;
                if (pixelColor < threshold) {
                    // Bits run most significant first. Column 10 falls in byte 1 of its row under
                    // the mask 128 >> 2 = 0x20, and XOR clears that bit because it was set
                    // beforehand.
                    skBytes[col / 8 + row * widthByte] ^= 128 >> col % 8;
                }
            }
        }
        return skBytes;
    }
}
