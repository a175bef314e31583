/*
 * Stand-in for FastBle's com.clj.fastble.callback.BleScanCallback (not served by any registry).
 * Called on the main thread: onScanStarted, then onLeScan and onScanning once per new device,
 * then onScanFinished with every device found.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
