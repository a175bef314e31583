package com.example.wenshen;

import android.content.Intent;

import com.galmedex.print.sdk.PrinterInstance;

/**
 * Picks a printer and keeps its connection; the connection states reach the handler given to
 * the implementation (101 connected, 102 failed, 103 closed).
 */
public interface IPrinterOpertion {

    /** Lets the user pick a printer; the choice comes back to the activity's onActivityResult. */
    void chooseDevice();

    /** Connects the printer named by the picker's result. */
    void open(Intent data);

    void close();

    PrinterInstance getPrinter();
}
