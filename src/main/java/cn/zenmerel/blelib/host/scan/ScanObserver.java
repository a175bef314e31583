package cn.zenmerel.blelib.host.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the devices of a {@link BLEScanUtil} scan with their RSSI and raw advertising data.
 */
public interface ScanObserver {
    void OnScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord);
}
