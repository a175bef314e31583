/*
 * Builds sample receipts and sends them to a connected printer through PrinterInstance: lines of
 * text, a column table, a CODE128 barcode, and a QR code. The QR code is either drawn here with
 * ZXing and sent as a bitmap, or drawn by the printer from raw bytes. Every sample calls init
 * first and ends with a three-line feed, so the samples can be printed in any order.
 */
package com.example.wenshen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.wenshen.R;
import com.galmedex.print.sdk.Barcode;
import com.galmedex.print.sdk.PrinterInstance;
import com.galmedex.print.sdk.Table;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Receipt samples for the printer test screen (MainActivity), sent as ESC/POS through a {@link PrinterInstance}.
 */
public class PrintUtils {

    public static Context context;

    /**
     * Both QR methods use the same content, so their printouts can be compared side by side.
     */
    private static final String QR_CONTENT = "WENSHEN-RECEIPT-0001";

    /** Header, lines of text, then a feed. */
    public static void printText(Resources resources, PrinterInstance printer) {
        // Resetting first keeps alignment or margins left by an earlier sample from carrying over.
        printer.init();
        printer.setPrinter(8, 1);// centre
        printer.printText(resources.getString(R.string.app_name) + "\n");
        printer.setPrinter(8, 0);// left
        printer.printText("Receipt No. 0001\n"
                + "Date: 2024-06-01 10:30\n"
                + "Tattoo session        80.00\n"
                + "Aftercare balm        10.00\n"
                + "Total                 90.00\n");
        printer.setPrinter(1, 3);// print and feed 3 lines
    }

    /** A table of items; wide: 80 mm paper (48 characters) instead of 58 mm (32). */
    public static void printTable(Resources resources, PrinterInstance printer, boolean wide) {
        // The column widths add up to the line width: 24 + 8 + 16 = 48 for 80 mm paper, and 16 + 6
        // + 10 = 32 for 58 mm.
        Table table = wide ? new Table(24, 8, 16) : new Table(16, 6, 10);
        table.addRow("Item", "Qty", "Price");
        table.addRow("Tattoo session", "1", "80.00");
        table.addRow("Aftercare balm", "2", "10.00");
        printer.init();
        // A zero margin lets the table's full width fit on the paper.
        printer.setLeftMargin(0, 0);
        printer.printTable(table);
        printer.setPrinter(1, 3);
    }

    /** A CODE128 barcode, centred, with its text below. */
    public static void printBarCode(PrinterInstance printer) {
        printer.init();
        printer.setPrinter(8, 1);
        printer.printBarCode(new Barcode((byte) 73, 2, 80, 2, "{B" + "20240601001"));
        printer.setPrinter(1, 3);
    }

    /** A QR code drawn here as a bitmap and sent as a raster image. */
    public static void printQRCode(Resources resources, PrinterInstance printer) {
        // Draws a 240 by 240 image; when encoding fails, qrBitmap returns null and nothing is
        // printed, not even the header.
        Bitmap qr = qrBitmap(QR_CONTENT, 240);
        if (qr == null) {
            return;
        }
        printer.init();
        printer.setPrinter(8, 1);
        printer.printText(resources.getString(R.string.app_name) + "\n");
        printer.printEscImage(qr);
        printer.setPrinter(1, 3);
    }

    /** A QR code drawn by the printer (ESC/POS GS ( k: model 2, module size, error level M, store, print). */
    public static void printQRCode(PrinterInstance printer) {
        // ASCII gives one byte per character, so the byte count equals the character count used in
        // the length below.
        byte[] content = QR_CONTENT.getBytes(StandardCharsets.US_ASCII);
        // The length field covers the content plus the three bytes after it in the store header;
        // the 20-character content gives 23, written low byte then high byte (23, 0).
        int len = content.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00 }, 0, 9);
        out.write(new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x06 }, 0, 8);
        out.write(new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31 }, 0, 8);
        out.write(new byte[] { 0x1D, 0x28, 0x6B, (byte) len, (byte) (len >> 8), 0x31, 0x50, 0x30 }, 0, 8);
        out.write(content, 0, content.length);
        out.write(new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30 }, 0, 8);
        printer.init();
        printer.setPrinter(8, 1);
        printer.sendByteData(out.toByteArray());
        printer.setPrinter(1, 3);
    }

    private static Bitmap qrBitmap(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // The pixels are row-major, so pixel (x, y) sits at y * size + x and is black where
            // the matrix has a module set; 240 gives 57600 entries.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // A null result tells printQRCode to skip printing.
            return null;
        }
    }
}
