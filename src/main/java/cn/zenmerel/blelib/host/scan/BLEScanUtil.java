/*
 * Runs at most one legacy LE scan at a time: startScan stops any earlier scan and registers a
 * fresh callback that forwards each result to the observer, and stopScan unregisters it.
 */
package cn.zenmerel.blelib.host.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.zenmerel.blelib.exception.BLELibException;

/**
 * Scan through {@code BluetoothAdapter.startLeScan}, for Android versions before 6.0.
 */
public class BLEScanUtil {

    private static BLEScanUtil instance;
    /**
     * The callback of the running scan, or null; stopScan needs the same object to stop it.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;

    public static synchronized BLEScanUtil getInstance() {
        if (instance == null) {
            instance = new BLEScanUtil();
        }
        return instance;
    }

    public synchronized void startScan(final ScanRuler ruler, final ScanObserver observer) throws BLELibException {
        final BluetoothAdapter adapter = enabledAdapter();
        stopScan();
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (observer != null) {
                    observer.OnScanDevice(device, rssi, scanRecord);
                }
                // Without the ruler's union flag the scan stops after the first result, but the
                // field keeps the callback until the next stop or start.
                if (!ruler.union) {
                    adapter.stopLeScan(this);
                }
            }
        };
        // If the scan does not start, the field is cleared so stopScan has nothing to stop.
        if (!adapter.startLeScan(leScanCallback)) {
            leScanCallback = null;
            throw new BLELibException("startLeScan failed");
        }
    }

    public synchronized void stopScan() throws BLELibException {
        // Throws when Bluetooth is off, even if no scan is running.
        BluetoothAdapter adapter = enabledAdapter();
        if (leScanCallback != null) {
            adapter.stopLeScan(leScanCallback);
            leScanCallback = null;
        }
    }

    private static BluetoothAdapter enabledAdapter() throws BLELibException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new BLELibException("Bluetooth is not available or not enabled");
        }
        return adapter;
    }
}
