package com.galmedex.print.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.galmedex.print.sdk.IPrinterPort;
import com.galmedex.print.sdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A printer over a Bluetooth RFCOMM (serial port profile) link.
 */
public class BluetoothPort implements IPrinterPort {
    private static final String TAG = "BluetoothPort";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int READ_TIMEOUT = 2000;

    private final Context mContext;
    private final Handler mHandler;
    private BluetoothDevice mDevice;
    private final String mAddress;
    private BluetoothSocket mSocket;
    private InputStream mInput;
    private OutputStream mOutput;
    private volatile int connectState = 103;

    public BluetoothPort(Context context, BluetoothDevice device, Handler handler) {
        mContext = context.getApplicationContext();
        mDevice = device;
        mAddress = device.getAddress();
        mHandler = handler;
    }

    public BluetoothPort(Context context, String address, Handler handler) {
        mContext = context.getApplicationContext();
        mAddress = address;
        mHandler = handler;
    }

    public void open() {
        Utils.Log(TAG, "open " + mAddress + "\n");
        if (connectState == 101) close();
        new Thread(this::connect, TAG).start();
    }

    private void connect() {
        BluetoothSocket socket = null;
        try {
            if (mDevice == null) {
                BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                mDevice = adapter.getRemoteDevice(mAddress);
            }
            socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            synchronized (this) {
                mSocket = socket;
                mInput = socket.getInputStream();
                mOutput = socket.getOutputStream();
            }
            Utils.Log(TAG, "connect success\n");
            setConnectState(101);
        } catch (Exception e) {
            Utils.Log(TAG, "connect failed: " + e + "\n");
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            setConnectState(102);
        }
    }

    public void close() {
        Utils.Log(TAG, "close\n");
        synchronized (this) {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mSocket = null;
            mInput = null;
            mOutput = null;
        }
        if (connectState == 101) {
            setConnectState(103);
        }
    }

    public synchronized int write(byte[] data) {
        if (mOutput == null || data.length == 0) {
            return -1;
        }
        try {
            mOutput.write(data);
            mOutput.flush();
            return data.length;
        } catch (IOException e) {
            Utils.Log(TAG, "write failed: " + e + "\n");
            return -1;
        }
    }

    public byte[] read() {
        return read(READ_TIMEOUT);
    }

    /**
     * @param timeout how long to wait for data, in ms
     * @return the bytes available once some arrive, or null after the timeout
     */
    public byte[] read(int timeout) {
        InputStream in = mInput;
        if (in == null) {
            return null;
        }
        try {
            long end = System.currentTimeMillis() + timeout;
            int available;
            while ((available = in.available()) <= 0) {
                if (System.currentTimeMillis() >= end) {
                    return null;
                }
                Thread.sleep(10);
            }
            byte[] data = new byte[available];
            int len = in.read(data);
            return len > 0 ? Arrays.copyOf(data, len) : null;
        } catch (IOException | InterruptedException e) {
            Utils.Log(TAG, "read failed: " + e + "\n");
            return null;
        }
    }

    private void setConnectState(int state) {
        connectState = state;
        if (mHandler != null) mHandler.obtainMessage(state).sendToTarget();
    }

    public int getConnectState() {
        return connectState;
    }

    public int getPrinterState() {
        try {
            byte[] oldData = read(100);
            Utils.Log(TAG, "getPrinterStatus，read oldData:" + Utils.bytesToHexString(oldData) + "\n");
            // the status request, as USBPort sends it
            if (write(new byte[] { }) != -1) {
                byte[] data = read(500);
                if (data != null) {
                    switch (Utils.bytesToHexString(data)) {
                        case "201612":
                        case "201212":
                        case "201252":
                        case "32":
                            return 108;
                        case "12":
                        case "001212":
                            return 107;
                        case "001612":
                            return 106;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 105;
    }
}
