package com.galmedex.print.sdk;

/**
 * A link to a printer (Bluetooth, Wi-Fi or USB).
 * Connect states: 101 connected, 102 connect failed, 103 closed (posted to the handler as message codes).
 * Printer states: 105 unknown, 106 cover open, 107 paper ok, 108 no paper.
 */
public interface IPrinterPort {

    /** Connect in the background; the handler gets 101 or 102. */
    void open();

    /** Release the link; the handler gets 103 unless the last attempt failed. */
    void close();

    /** @return the bytes written, or -1 when not connected, on an I/O error or for no data */
    int write(byte[] data);

    /** @return the bytes the printer sent, or null when nothing came within a bounded wait */
    byte[] read();

    int getConnectState();

    int getPrinterState();
}
