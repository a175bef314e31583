package com.example.wenshen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galmedex.print.sdk.PrinterInstance;

/**
 * A Bluetooth printer: asks to switch Bluetooth on, lets the user pick a paired printer
 * ({@link DeviceListActivity}), and opens a {@link PrinterInstance} to it.
 */
public class BluetoothOperation extends PrinterOperation {

    public BluetoothOperation(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void chooseDevice() {
        BluetoothAdapter adapter = ((BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!adapter.isEnabled()) {
            mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), MainActivity.ENABLE_BT);
        } else {
            mActivity.startActivityForResult(new Intent(mActivity, DeviceListActivity.class), MainActivity.CONNECT_DEVICE);
        }
    }

    @Override
    public void open(Intent data) {
        String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        connect(new PrinterInstance(mActivity, address, mHandler));
    }
}
