/*
 * chooseDevice lists the attached USB devices by product name in a dialog. On a tap it calls open
 * directly with an Intent carrying the chosen UsbDevice, so no activity result is involved. open
 * takes the device back out and hands it to connect.
 */
package com.example.wenshen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galmedex.print.sdk.PrinterInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * A USB printer: lets the user pick an attached device and opens a {@link PrinterInstance} to it
 * (the port asks for the USB permission itself).
 */
public class UsbOperation extends PrinterOperation {

    public UsbOperation(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void chooseDevice() {
        UsbManager manager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        // Copied into a list so a dialog index maps to a device; names is built in the same order.
        List<UsbDevice> devices = new ArrayList<>(manager.getDeviceList().values());
        if (devices.isEmpty()) {
            // With nothing attached, only a toast is shown and no dialog opens.
            Toast.makeText(mActivity, R.string.printer_usb_none, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getProductName();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.printer_usb)
                .setItems(names, (d, which) -> open(new Intent().putExtra(UsbManager.EXTRA_DEVICE, devices.get(which))))
                .show();
    }

    @Override
    public void open(Intent data) {
        // Read from EXTRA_DEVICE, the key the dialog used; it is also the key the system uses in
        // its USB intents.
        UsbDevice device = data.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        connect(new PrinterInstance(mActivity, device, mHandler));
    }
}
