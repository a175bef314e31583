/*
 * Keeps one shared scan wrapper whose stored settings and filter are read each time startLeScan
 * runs, so initScanPolicy only changes later starts. Every public method is synchronized on the
 * single instance, so a start and a stop cannot interleave. Both methods get the scanner again
 * through scanner(), which throws BLELibException when there is no adapter or it is switched off.
 */
package cn.zenmerel.blelib.host.scan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import cn.zenmerel.blelib.exception.BLELibException;

import java.util.Collections;

/**
 * Scan through {@link BluetoothLeScanner}, with the settings and filter of the last
 * {@link #initScanPolicy}. One scan runs at a time: a new one stops the previous one.
 */
public class BLEScanUtil2 {

    private static BLEScanUtil2 instance;
    private ScanSettings settings;
    private ScanFilter filter;
    /**
     * Callback of the running scan, or null; stopScan needs the very callback object that
     * startScan was given.
     */
    private ScanCallback current;

    public static synchronized BLEScanUtil2 getInstance(Application application) {
        if (instance == null) {
            instance = new BLEScanUtil2();
        }
        return instance;
    }

    /**
     * Only stores the policy; the adapter is not touched.
     */
    public synchronized void initScanPolicy(ScanSettings settings, ScanFilter filter) {
        this.settings = settings;
        this.filter = filter;
    }

    public synchronized void startLeScan(ScanCallback callback) throws BLELibException {
        BluetoothLeScanner scanner = scanner();
        if (current != null) {
            scanner.stopScan(current);
        }
        current = callback;
        // A null filter list scans with no filtering; with no stored settings, the builder's
        // default settings are used.
        scanner.startScan(filter == null ? null : Collections.singletonList(filter),
                settings != null ? settings : new ScanSettings.Builder().build(), callback);
    }

    public synchronized void stopLeScan() throws BLELibException {
        // Fetched before the null check, so stopping with Bluetooth off throws even when no scan
        // is running.
        BluetoothLeScanner scanner = scanner();
        if (current != null) {
            scanner.stopScan(current);
            // Cleared so a second stopLeScan leaves the scanner alone.
            current = null;
        }
    }

    private static BluetoothLeScanner scanner() throws BLELibException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is checked for being enabled before the scanner is asked for, so a
        // switched-off adapter gives the same exception as a missing one.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            throw new BLELibException("Bluetooth is not available or not enabled");
        }
        return scanner;
    }
}
