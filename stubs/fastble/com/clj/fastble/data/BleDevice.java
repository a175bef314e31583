/*
 * Stand-in for FastBle's com.clj.fastble.data.BleDevice (not served by any registry): a device
 * found by BleManager.scan, with the name and raw advertising data it was found with.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    private final byte[] scanRecord;

    public BleDevice(BluetoothDevice device, String name, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    /**
     * The raw advertising payload, as length-type-value structures.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }
}
