/*
 * Opens an RFCOMM socket to one remote device, taken either from a given BluetoothDevice or, on
 * the first connect, looked up by address through the system adapter. connect runs on StreamPort's
 * background thread; the socket is attached before the blocking socket.connect so a close from
 * another thread can shut it, and its streams are attached once it is up.
 */
package com.galmedex.print.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.galmedex.print.sdk.StreamPort;

import java.util.UUID;

/**
 * A printer over a Bluetooth RFCOMM (serial port profile) link.
 */
public class BluetoothPort extends StreamPort {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context mContext;
    private BluetoothDevice mDevice;
    private final String mAddress;

    public BluetoothPort(Context context, BluetoothDevice device, Handler handler) {
        this(context, device.getAddress(), handler);
        mDevice = device;
    }

    public BluetoothPort(Context context, String address, Handler handler) {
        super("BluetoothPort", handler);
        // Only the application context is kept, and it is used just for the Bluetooth system
        // service.
        mContext = context.getApplicationContext();
        mAddress = address;
    }

    @Override
    protected void connect() throws Exception {
        if (mDevice == null) {
            mDevice = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mAddress);
        }
        BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
        attach(socket, null, null);
        socket.connect();
        attach(socket, socket.getInputStream(), socket.getOutputStream());
    }
}
