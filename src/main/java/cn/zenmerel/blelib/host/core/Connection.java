/*
 * Wraps one Android GATT client: open starts the link, gattCallback turns link changes into
 * ConnectCallback events, and close ends it for good, after which link events are ignored.
 * Blocking operations hold opLock and go through run, which stores a latch that finish counts down
 * from the write, read or descriptor callback, passing the status and value through opStatus and
 * opValue. connected gates every operation and is set only by the connected-state callback. The
 * MTU, the notify listeners and the RSSI and MTU callbacks are kept here and read by the matching
 * GATT callbacks.
 */
package cn.zenmerel.blelib.host.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.host.core.callback.ConnectCallback;
import cn.zenmerel.blelib.host.core.callback.MtuCallback;
import cn.zenmerel.blelib.host.core.callback.NotifyDataCallback;
import cn.zenmerel.blelib.host.core.callback.ReadCallback;
import cn.zenmerel.blelib.host.core.callback.RssiCallback;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One GATT link made by {@link BLEHostManager}. Link events go straight from the
 * BluetoothGattCallback to the ConnectCallback. The blocking calls (writes, reads, the CCCD write)
 * run one GATT operation at a time: each arms its latch before the GATT call, because the answer
 * may come on the calling thread, and waits at most the ruler's timeout. Call them from a worker
 * thread; they never wait on the main looper.
 */
public class Connection {

    /**
     * The standard Client Characteristic Configuration descriptor, written to switch notifications
     * or indications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    final ConnRuler ruler;
    /**
     * Starts at the default ATT MTU of 23 and changes only on a successful MTU exchange; Connector
     * derives its packet size from it.
     */
    volatile int mtu = 23;
    volatile boolean connected;

    private final ConnectCallback callback;
    private final Connector connector = new Connector(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held for the whole of each blocking operation; it is reentrant, so spWRCharacteristic can
     * hold it across its nested write and read.
     */
    private final Object opLock = new Object();
    private final Map<UUID, NotifyDataCallback> listeners = new ConcurrentHashMap<>();
    private final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
    private volatile BluetoothGatt gatt;
    private volatile boolean closed;
    private volatile RssiCallback rssiCallback;
    private volatile MtuCallback mtuCallback;
    /**
     * One slot for the operation in progress: run arms and clears it, and finish fills opStatus
     * and opValue and then releases it.
     */
    private volatile CountDownLatch latch;
    private volatile int opStatus;
    private volatile byte[] opValue;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            // Only reports the timeout; the GATT attempt is neither disconnected nor closed here.
            if (!connected && !closed) {
                callback.OnConnectTimeout(mac);
            }
        }
    };

    Connection(ConnRuler ruler, ConnectCallback callback) {
        this.mac = ruler.mac;
        this.ruler = ruler;
        this.callback = callback;
    }

    boolean open(Context context, BluetoothDevice device) {
        callback.OnConnecting(mac);
        // Posted on the main looper; a connected state or close removes it.
        handler.postDelayed(connectTimeout, ruler.connectTimeout);
        BluetoothGatt g = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (g == null) {
            // close marks the connection closed and drops the pending timeout, so no timeout event
            // follows this error; the false return makes BLEHostManager forget the entry.
            close();
            callback.OnError(mac, new BLELibException("connectGatt failed"));
            return false;
        }
        // The state callback also stores the GATT object and may already have run, so only an
        // empty field is filled.
        if (gatt == null) {
            gatt = g;
        }
        return true;
    }

    void disconnect() {
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    void close() {
        closed = true;
        connected = false;
        handler.removeCallbacks(connectTimeout);
        // Wakes any operation waiting in run with a failure, so it returns false now instead of at
        // its timeout.
        finish(BluetoothGatt.GATT_FAILURE, null);
        BluetoothGatt g = gatt;
        if (g != null) {
            g.close();
        }
    }

    public Connector getConnector() {
        return connector;
    }

    boolean syncWrite(final BluetoothGattCharacteristic c, final byte[] data) {
        if (c == null || data == null) {
            return false;
        }
        synchronized (opLock) {
            return run(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    // From Android 13 the value goes with the call and the result is a status
                    // code; before that it is set on the characteristic first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return gatt.writeCharacteristic(c, data, c.getWriteType()) == BluetoothStatusCodes.SUCCESS;
                    }
                    c.setValue(data);
                    return gatt.writeCharacteristic(c);
                }
            }, ruler.writeTimeout);
        }
    }

    private byte[] syncRead(final BluetoothGattCharacteristic c, long timeout) {
        if (c == null) {
            return null;
        }
        synchronized (opLock) {
            // opValue is returned only when the read succeeded in time; otherwise the result is
            // null.
            return run(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return gatt.readCharacteristic(c);
                }
            }, timeout) ? opValue : null;
        }
    }

    /**
     * Writes w, then reads r; returns the value read, or null. A timeout of 0 or less means the
     * ruler's read timeout.
     */
    public byte[] spWRCharacteristic(BluetoothGattCharacteristic w, byte[] data, BluetoothGattCharacteristic r, long timeout) {
        return spWRCharacteristic(w, data, r, 0L, timeout);
    }

    /**
     * As above, waiting delay ms between the write and the read.
     */
    public byte[] spWRCharacteristic(BluetoothGattCharacteristic w, byte[] data, BluetoothGattCharacteristic r, long delay, long timeout) {
        // Holding opLock across the write, the delay and the read keeps any other operation of
        // this connection from running between them.
        synchronized (opLock) {
            if (!syncWrite(w, data)) {
                return null;
            }
            if (delay > 0) {
                try {
                    // If interrupted, the flag is restored and null is returned without reading.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            // Example: a timeout of 0 with the default ruler waits up to 2000 ms for the read.
            return syncRead(r, timeout > 0 ? timeout : ruler.readTimeout);
        }
    }

    /**
     * Blocking read within the read timeout; the value, or null. Every read here waits, so the
     * flag changes nothing.
     */
    public byte[] read(BluetoothGattCharacteristic c, boolean sync) {
        return syncRead(c, ruler.readTimeout);
    }

    /**
     * Reads on a worker thread and hands the value (null on failure) to the callback.
     */
    public void read(final BluetoothGattCharacteristic c, final ReadCallback readCallback) {
        // Each call starts its own thread; reads still run one at a time because syncRead takes
        // opLock. The status passed on is only GATT_SUCCESS or GATT_FAILURE, chosen by whether a
        // value came back, not the stack's status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] value = syncRead(c, ruler.readTimeout);
                if (readCallback != null) {
                    readCallback.onRead(value, value != null ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
                }
            }
        }).start();
    }

    public void setMtu(int mtu, MtuCallback mtuCallback) throws BLELibException {
        BluetoothGatt g = gatt;
        if (!connected || g == null) {
            throw new BLELibException("Connection is not connected");
        }
        // Stored before the request so an early answer finds it; it stays set for later
        // onMtuChanged calls.
        this.mtuCallback = mtuCallback;
        if (!g.requestMtu(mtu)) {
            throw new BLELibException("requestMtu failed");
        }
    }

    public int getMtu() {
        return mtu;
    }

    /**
     * Starts an RSSI read; the value goes to the RSSI callback. False when it could not start.
     */
    public boolean readRssi() {
        BluetoothGatt g = gatt;
        // Short-circuits, so no read is started while disconnected.
        return connected && g != null && g.readRemoteRssi();
    }

    public void setRSSICallback(RssiCallback rssiCallback) {
        this.rssiCallback = rssiCallback;
    }

    public boolean getNotifyState(BluetoothGattCharacteristic c) {
        // Reflects only successful CCCD writes made through enableNotify.
        return c != null && notifying.contains(c.getUuid());
    }

    /**
     * With enable, attaches the listener and turns notifications on at the peripheral (CCCD).
     * Without, only detaches the listener.
     */
    public boolean setNotifyListener(BluetoothGattCharacteristic c, NotifyDataCallback notifyDataCallback, boolean enable) {
        if (c == null) {
            return false;
        }
        if (!enable) {
            // Disabling leaves the CCCD and the notifying set untouched, so getNotifyState still
            // reports true afterwards.
            listeners.remove(c.getUuid());
            return true;
        }
        // A null callback keeps any listener already attached for this UUID.
        if (notifyDataCallback != null) {
            listeners.put(c.getUuid(), notifyDataCallback);
        }
        return enableNotify(true, c);
    }

    /**
     * Turns notifications (or indications, for a characteristic that only indicates) on or off:
     * locally, then by a blocking write of the CCCD.
     */
    public boolean enableNotify(boolean enable, BluetoothGattCharacteristic c) {
        final BluetoothGatt g = gatt;
        // The local switch comes first; if it fails, no descriptor write is tried.
        if (c == null || g == null || !connected || !g.setCharacteristicNotification(c, enable)) {
            return false;
        }
        final BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d == null) {
            return false;
        }
        // Disable writes the off value; enable picks notification when the characteristic has the
        // NOTIFY property, otherwise indication.
        final byte[] value = !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        boolean ok;
        synchronized (opLock) {
            ok = run(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return g.writeDescriptor(d, value) == BluetoothStatusCodes.SUCCESS;
                    }
                    d.setValue(value);
                    return g.writeDescriptor(d);
                }
            }, ruler.writeTimeout);
        }
        // The notifying set changes only after the peripheral has confirmed the write.
        if (ok && enable) {
            notifying.add(c.getUuid());
        } else if (ok) {
            notifying.remove(c.getUuid());
        }
        return ok;
    }

    /**
     * Runs one GATT operation: arms the latch, starts it, and waits for its callback. True when
     * the callback reported success in time.
     */
    private boolean run(BooleanSupplier start, long timeout) {
        // No operation starts while not connected, which includes every moment after close.
        if (!connected || gatt == null) {
            return false;
        }
        CountDownLatch l = new CountDownLatch(1);
        // The results are reset first so that an earlier operation's status or value cannot be
        // taken for this one's.
        opStatus = BluetoothGatt.GATT_FAILURE;
        opValue = null;
        latch = l;
        try {
            // If starting fails, && skips the wait and false returns at once; a timeout or a
            // status other than success also gives false.
            return start.getAsBoolean() && l.await(timeout, TimeUnit.MILLISECONDS)
                    && opStatus == BluetoothGatt.GATT_SUCCESS;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            // Clearing the slot makes finish ignore callbacks until the next operation arms a new
            // latch.
            latch = null;
        }
    }

    private void finish(int status, byte[] value) {
        // The latch is read once, since run may clear the field at any moment; status and value
        // are stored before countDown so the waiter sees them.
        CountDownLatch l = latch;
        if (l != null) {
            opStatus = status;
            opValue = value;
            l.countDown();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // After close, link events are dropped, so no event follows the one that ended the
            // link.
            if (closed) {
                return;
            }
            gatt = g;
            // The !connected test keeps a repeated connected state from reporting success twice or
            // restarting discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                connected = true;
                handler.removeCallbacks(connectTimeout);
                callback.OnConnectSuccess(mac, Connection.this);
                // Discovery results come later through onServicesDiscovered.
                if (!g.discoverServices()) {
                    callback.OnError(mac, new BLELibException("discoverServices failed"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before close, which clears connected; this tells a dropped link apart from
                // a connection that never came up.
                boolean linked = connected;
                close();
                if (linked) {
                    callback.OnDisconnect(mac, g.getDevice(), status);
                } else {
                    callback.OnError(mac, new BLELibException("connect failed, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (closed) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.OnDiscoverService(mac, g.getServices());
            } else {
                callback.OnError(mac, new BLELibException("service discovery failed, status " + status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Write and descriptor callbacks carry no value; reads pass theirs on, taken from the
            // characteristic in the older callback form.
            finish(status, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            finish(status, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            finish(status, c.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            finish(status, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Notifications for a UUID without a listener are dropped.
            NotifyDataCallback listener = listeners.get(c.getUuid());
            if (listener != null) {
                listener.OnData(mac, value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            RssiCallback cb = rssiCallback;
            if (cb != null) {
                cb.onReadRemoteRssi(rssi, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            // The stored MTU changes only on success, but the callback hears of every result
            // together with its status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = newMtu;
            }
            MtuCallback cb = mtuCallback;
            if (cb != null) {
                cb.onMtuChanged(newMtu, status);
            }
        }
    };
}
