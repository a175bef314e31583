/*
 * Stand-in for FastBle's com.clj.fastble.BleManager, which no registry serves: the members the app
 * calls, doing the work over BluetoothAdapter, BluetoothLeScanner and BluetoothGatt.
 * - Scan: devices whose name matches the scan rule, each reported once, until the rule's timeout
 *   or cancelScan.
 * - Connect: onConnectSuccess after service discovery; a failed attempt (timeout, or the link
 *   failing before it is up) is retried setReConnectCount times before onConnectFail.
 * - GATT operations (notify with its CCCD write, stopNotify, writes in 20-byte packets) run one at
 *   a time per device, each failing after the operate timeout.
 * Links stay in this singleton across screens. Every callback runs on the main looper; call the
 * members from the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;
    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new LinkedHashMap<>();
    private Application context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private final Map<String, BleDevice> scanned = new LinkedHashMap<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * Keeps the links already made, so screens can call it again.
     */
    public void init(Application application) {
        context = application;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            scanRule = config;
        }
    }

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanCallback != null || scanner == null) {
            final boolean idle = scanCallback == null;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanStarted(false);
                    // If the adapter is missing or off, this stub follows onScanStarted(false)
                    // with onScanFinished and an empty list. FastBle stops at
                    // onScanStarted(false). While a scan is already running, both give only
                    // onScanStarted(false).
                    if (idle) {
                        callback.onScanFinished(new ArrayList<BleDevice>());
                    }
                }
            });
            return;
        }
        scanned.clear();
        bleScanCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback source = this;
                post(new Runnable() {
                    @Override
                    public void run() {
                        found(source, result);
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                final ScanCallback source = this;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback == source) {
                            cancelScan();
                        }
                    }
                });
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        });
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        if (scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    private void found(ScanCallback source, ScanResult result) {
        if (source != scanCallback) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        ScanRecord record = result.getScanRecord();
        String name = device.getName();
        if (name == null && record != null) {
            name = record.getDeviceName();
        }
        // A device with no name is dropped here even when the rule lists no names. FastBle passes
        // such devices on when no name or MAC is set.
        if (name == null || !nameMatches(name) || scanned.containsKey(device.getAddress())) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, name, record == null ? null : record.getBytes());
        scanned.put(device.getAddress(), bleDevice);
        log("found " + name + " " + device.getAddress());
        // Here onLeScan fires once per address, just before onScanning. In FastBle, onLeScan fires
        // for every matching advertisement, repeats included, and only onScanning is limited to
        // once per device.
        bleScanCallback.onLeScan(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    private boolean nameMatches(String name) {
        String[] names = scanRule.getDeviceNames();
        if (names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (n != null && (scanRule.isFuzzy() ? name.contains(n) : name.equals(n))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the running scan, which then reports onScanFinished; does nothing while idle.
     */
    public void cancelScan() {
        ScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        scanCallback = null;
        handler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(callback);
        }
        final BleScanCallback finished = bleScanCallback;
        final List<BleDevice> list = new ArrayList<>(scanned.values());
        bleScanCallback = null;
        post(new Runnable() {
            @Override
            public void run() {
                finished.onScanFinished(list);
            }
        });
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (bleDevice == null || adapter == null || !adapter.isEnabled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(bleDevice, new BleException("Bluetooth not enabled or no device"));
                }
            });
            return null;
        }
        Link old = links.get(bleDevice.getMac());
        if (old != null) {
            old.finish(true, BluetoothGatt.GATT_SUCCESS);
        }
        Link link = new Link(bleDevice, callback);
        links.put(bleDevice.getMac(), link);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        link.connect();
        return link.gatt;
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        final Link link = connectedLink(bleDevice);
        final BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, notifyUuid);
        if (c == null) {
            final String why = link == null ? "device not connected" : "characteristic not found";
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotifyFailure(new BleException(why));
                }
            });
            return;
        }
        link.enqueue(new Op(true) {
            @Override
            boolean start(BluetoothGatt gatt) {
                link.notifyCallbacks.put(c.getUuid(), callback);
                return writeCccd(gatt, c, true);
            }

            @Override
            void done(int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(new BleException("gatt status " + status));
                }
            }

            @Override
            void fail(BleException e) {
                callback.onNotifyFailure(e);
            }
        });
    }

    public void stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        final Link link = connectedLink(bleDevice);
        final BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, notifyUuid);
        if (c == null) {
            return;
        }
        link.enqueue(new Op(true) {
            @Override
            boolean start(BluetoothGatt gatt) {
                link.notifyCallbacks.remove(c.getUuid());
                return writeCccd(gatt, c, false);
            }

            @Override
            void done(int status) {
            }

            @Override
            void fail(BleException e) {
            }
        });
    }

    /**
     * Writes data in packets of 20 bytes, reporting each packet; null or empty data fails.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, final BleWriteCallback callback) {
        Link link = connectedLink(bleDevice);
        final BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, writeUuid);
        String why = data == null || data.length == 0 ? "data is empty" : link == null ? "device not connected"
                : c == null ? "characteristic not found"
                : (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0
                ? "characteristic not writable" : null;
        if (why != null) {
            final BleException e = new BleException(why);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFailure(e);
                }
            });
            return;
        }
        final int total = (data.length + PACKET - 1) / PACKET;
        for (int i = 0; i < total; i++) {
            final int current = i + 1;
            final byte[] packet = Arrays.copyOfRange(data, i * PACKET, Math.min(data.length, current * PACKET));
            link.enqueue(new Op(false) {
                @Override
                boolean start(BluetoothGatt gatt) {
                    int type = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                    if (Build.VERSION.SDK_INT >= 33) {
                        return gatt.writeCharacteristic(c, packet, type) == BluetoothStatusCodes.SUCCESS;
                    }
                    c.setWriteType(type);
                    c.setValue(packet);
                    return gatt.writeCharacteristic(c);
                }

                @Override
                void done(int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(current, total, packet);
                    } else {
                        callback.onWriteFailure(new BleException("gatt status " + status));
                    }
                }

                @Override
                void fail(BleException e) {
                    callback.onWriteFailure(e);
                }
            });
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connectedLink(bleDevice) != null;
    }

    /**
     * Drops the link; a connected device then reports onDisConnected(true, ...).
     */
    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        if (link != null) {
            if (link.connected) {
                link.gatt.disconnect();
            }
            link.finish(true, BluetoothGatt.GATT_SUCCESS);
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            disconnect(link.device);
        }
    }

    private Link connectedLink(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        return link != null && link.connected ? link : null;
    }

    private static boolean writeCccd(BluetoothGatt gatt, BluetoothGattCharacteristic c, boolean enable) {
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (!gatt.setCharacteristicNotification(c, enable) || d == null) {
            return false;
        }
        byte[] value = !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        if (Build.VERSION.SDK_INT >= 33) {
            return gatt.writeDescriptor(d, value) == BluetoothStatusCodes.SUCCESS;
        }
        d.setValue(value);
        return gatt.writeDescriptor(d);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void log(String msg) {
        if (log) {
            Log.d(TAG, msg);
        }
    }

    /**
     * One GATT operation of a link; descriptor tells which callback answers it.
     */
    private abstract static class Op {
        final boolean descriptor;

        Op(boolean descriptor) {
            this.descriptor = descriptor;
        }

        abstract boolean start(BluetoothGatt gatt);

        abstract void done(int status);

        abstract void fail(BleException e);
    }

    /**
     * The link to one device: its GATT client callback, its notify callbacks and its queue of
     * operations. The GATT callbacks move everything to the main looper.
     */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        int retries;
        Op current;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                attemptFailed("connect timeout");
            }
        };
        final Runnable operateTimeoutTask = new Runnable() {
            @Override
            public void run() {
                Op op = current;
                current = null;
                if (op != null) {
                    op.fail(new BleException("operation timeout"));
                }
                next();
            }
        };

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            log("connect " + device.getMac());
            handler.postDelayed(connectTimeout, connectOverTime);
            gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                post(connectTimeout);
            }
        }

        void attemptFailed(final String why) {
            if (closed || connected) {
                return;
            }
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            if (retries < reConnectCount) {
                retries++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            connect();
                        }
                    }
                }, reConnectInterval);
                return;
            }
            closed = true;
            links.remove(device.getMac(), this);
            log("connect failed: " + why);
            callback.onConnectFail(device, new BleException(why));
        }

        /**
         * Ends the link: pending operations fail, and a connected device reports onDisConnected.
         */
        void finish(final boolean active, final int status) {
            if (closed) {
                return;
            }
            closed = true;
            final boolean wasConnected = connected;
            connected = false;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(operateTimeoutTask);
            links.remove(device.getMac(), this);
            List<Op> pending = new ArrayList<>(queue);
            if (current != null) {
                pending.add(0, current);
            }
            current = null;
            queue.clear();
            for (Op op : pending) {
                op.fail(new BleException("device disconnected"));
            }
            final BluetoothGatt g = gatt;
            if (g != null) {
                g.close();
            }
            if (wasConnected) {
                log("disconnected " + device.getMac() + (active ? " by the app" : ""));
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDisConnected(active, device, g, status);
                    }
                });
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            try {
                BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
                return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            } catch (RuntimeException e) {
                return null;
            }
        }

        void enqueue(Op op) {
            queue.add(op);
            next();
        }

        void next() {
            while (current == null && !queue.isEmpty()) {
                Op op = queue.poll();
                current = op;
                boolean started;
                try {
                    started = connected && op.start(gatt);
                } catch (RuntimeException e) {
                    started = false;
                }
                if (started) {
                    handler.postDelayed(operateTimeoutTask, operateTimeout);
                } else {
                    current = null;
                    op.fail(new BleException(connected ? "gatt operation failed" : "device not connected"));
                }
            }
        }

        void complete(boolean descriptor, int status) {
            Op op = current;
            if (op == null || op.descriptor != descriptor) {
                return;
            }
            current = null;
            handler.removeCallbacks(operateTimeoutTask);
            op.done(status);
            next();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (closed || g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                        if (!g.discoverServices()) {
                            attemptFailed("discoverServices failed");
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            finish(false, status);
                        } else {
                            attemptFailed("connect failed, status " + status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (closed || connected || g != gatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        attemptFailed("service discovery failed, status " + status);
                        return;
                    }
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    log("connected " + device.getMac());
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    complete(false, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    complete(true, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c, byte[] value) {
            final byte[] data = value == null ? null : value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback cb = notifyCallbacks.get(c.getUuid());
                    if (!closed && cb != null) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }
    }
}
