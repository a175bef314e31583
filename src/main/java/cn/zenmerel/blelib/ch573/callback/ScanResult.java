/*
 * Callback reporting each scanned device with its signal strength and raw advertisement record.
 */
package cn.zenmerel.blelib.ch573.callback;

import android.bluetooth.BluetoothDevice;

public interface ScanResult {
    void onResult(BluetoothDevice device, int rssi, byte[] scanRecord);
}
