/*
 * Tests show how TsplCommand turns a bitmap into 1-bit rows: each row is padded to whole bytes, a
 * pixel darker than the threshold prints as a 0 bit, and a transparent pixel prints as paper.
 */
package com.galmedex.print.sdk;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TsplCommandTest {

    @Test
    public void bitmapRowsAreWholeBytesAndPixelsDarkerThanTheThresholdPrint() throws Exception {
        // 10 x 1: black, dark grey, light grey, white ..., black; a dot is a 0 bit
        Bitmap bitmap = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        // White background with black at 0 and 9, grey 64 at 1 and grey 192 at 2.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 0, Color.rgb(64, 64, 64));
        bitmap.setPixel(2, 0, Color.rgb(192, 192, 192));
        bitmap.setPixel(9, 0, Color.BLACK);
        TsplCommand tspl = new TsplCommand();
        tspl.setBitmap(0, 0, bitmap);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write("BITMAP 0,0,2,1,1,".getBytes(StandardCharsets.US_ASCII));
        // 10 pixels need 2 bytes per row. Bits 0 0 1 1 1 1 1 1 give 0x3F; pixel 8 white, pixel 9
        // black and six padding 1 bits give 0xBF.
        expected.write(new byte[] { 0x3F, (byte) 0xBF });
        assertArrayEquals(expected.toByteArray(), tspl.getCommand());
    }

    @Test
    public void transparentPixelsPrintAsPaper() {
        // 8 x 1 with a transparent background and one black dot
        Bitmap bitmap = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmap.setPixel(0, 0, Color.BLACK);
        // With threshold 128 the black dot is 0 and the seven transparent pixels are 1, giving
        // 0x7F.
        assertArrayEquals(new byte[] { 0x7F }, TsplCommand.convertToBMW(bitmap, 128));
    }
}
