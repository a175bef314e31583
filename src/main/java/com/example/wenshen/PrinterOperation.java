package com.example.wenshen;

import android.app.Activity;
import android.os.Handler;

import com.galmedex.print.sdk.PrinterInstance;

/** What the Bluetooth, Wi-Fi and USB operations share: the activity, the handler and the open printer. */
public abstract class PrinterOperation implements IPrinterOpertion {

    protected final Activity mActivity;
    protected final Handler mHandler;
    private PrinterInstance mPrinter;

    protected PrinterOperation(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /** Keeps the printer and opens its connection; the state reaches the handler. */
    protected void connect(PrinterInstance printer) {
        mPrinter = printer;
        mPrinter.openConnection();
    }

    @Override
    public void close() {
        if (mPrinter != null) {
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }

    @Override
    public PrinterInstance getPrinter() {
        return mPrinter;
    }
}
