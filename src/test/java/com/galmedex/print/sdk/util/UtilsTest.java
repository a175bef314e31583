/*
 * Checks how Utils writes bytes as hex, turns a bitmap into printer raster bytes (with or without
 * a leading alignment command), and scales an image into a black-and-white label.
 */
package com.galmedex.print.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void hexIsUpperCaseAndTakesNull() {
        assertEquals("001E7FFF", Utils.bytesToHexString(new byte[] { 0x00, 0x1E, 0x7F, (byte) 0xFF }));
        assertEquals("", Utils.bytesToHexString(null));
    }

    @Test
    public void imagesBecomeRasterBytesOfBlackDots() {
        // 10 x 2: black at (0,0) and (9,0), grey (light) at (1,0), transparent elsewhere
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 0, Color.LTGRAY);
        bitmap.setPixel(9, 0, Color.BLACK);
        // This is the GS v 0 header with mode 0, then 2 bytes per row (10 pixels padded to 16
        // bits) and 2 rows, each count as low byte then high byte. Row 0 is 0x80 for pixel 0 and
        // 0x40 for pixel 9. The light grey pixel leaves its bit clear, and the transparent row is
        // all zero.
        byte[] raster = { 0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0, (byte) 0x80, 0x40, 0, 0 };
        assertArrayEquals(raster, Utils.escBitmapPrint(bitmap));

        byte[] centred = Utils.bitmap2PrinterBytes(bitmap, 1);
        // ESC a 1 (centre justification) comes first, followed by the same raster.
        assertArrayEquals(new byte[] { 0x1B, 0x61, 1 }, java.util.Arrays.copyOf(centred, 3));
        assertArrayEquals(raster, java.util.Arrays.copyOfRange(centred, 3, centred.length));

        // scaled to a width that is a multiple of 8, every pixel pure black or white
        Bitmap label = Utils.handleBitmap(bitmap, 20, 4);
        assertEquals(24, label.getWidth());
        assertEquals(4, label.getHeight());
        assertEquals(Color.BLACK, label.getPixel(0, 0));
        assertEquals(Color.WHITE, label.getPixel(3, 0));
        assertEquals(Color.BLACK, label.getPixel(23, 1));
        assertEquals(Color.WHITE, label.getPixel(0, 3));
    }
}
