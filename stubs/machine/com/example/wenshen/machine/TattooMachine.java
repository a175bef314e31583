/*
 * Stand-in for the tattoo machine, a Bluetooth LE device, for runs and tests under Robolectric. It
 * is not the device's firmware: it bridges Robolectric's Bluetooth shadows to its own state.
 * - Advertises every 100 ms while no link is up: flags, manufacturer data 5f50 (model 5: with its
 *   MAC; other models: with one more byte on the tick path) and its name, to the active scans of
 *   BluetoothLeScanner and BluetoothAdapter.startLeScan; answers classic discovery with
 *   ACTION_FOUND.
 * - Accepts one link at a time (connectGatt on its MAC) and offers ffe0/ffe4 (notify) and
 *   ffe5/ffe9 (write), with the CH573 UART characteristics that CH573BluetoothManager looks for in
 *   ffe0: ffe1 (notify, read), ffe2 (write), ffe3 (config; reads back what was written). Model 5
 *   offers ff00/ff01 (notify) and ff00/ff02 (write), plus the update service fe30/fe31 of the
 *   FrBleOTASDK stand-in.
 * - Answers the frames the app writes to ffe9 or ffe2 (78 00 CC LL ... 00 00 68: MAC, version,
 *   voltage and run, light, time, mode; model 5's 54 31 / 54 33 on ff02) with notifications built
 *   from its state, one whole frame each, on every notify characteristic the app has turned on
 *   (ffe1 also keeps the last one for reads), and pushes the time every second while running.
 * - After "enter upgrade" (78 00 21 01 AA) it drops the link and comes back at its MAC as a CH573
 *   boot loader (fee0/fee1, advertising as xh_OTA_xh): info, erase, program, verify and end, each
 *   reply left in fee1 as ParseUtil reads it. Its flash is 0x70000 bytes in 4 KB blocks, image A
 *   below 0x38000 and B above; an erase past the end fails, and verify compares with the flash.
 *   End switches the running image (A/B) and restarts it as a machine.
 * - Model 5 takes a whole file through the update service and restarts.
 * Tests and runs: create(modelId) (or with name, MAC and version), then inspect or change its
 * state: received(), getVoltage(), isRunning(), readFlash(), setTickPath(), sendRaw(), dropLink()
 * and so on.
 */
package com.example.wenshen.machine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public class TattooMachine {

    static final int FLASH_SIZE = 0x70000;
    public static final int IMAGE_B_START = 0x38000;
    static final int BLOCK_SIZE = 4096;
    static final String BOOT_LOADER_NAME = "xh_OTA_xh";

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static final UUID CCCD = uuid("2902");

    private final int modelId;
    private final String name;
    private final String mac;
    private final String version;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final byte[] flash = new byte[FLASH_SIZE];

    private boolean powered = true;
    private boolean tickPath;
    private boolean announced;
    private Link link;
    private int rssi = -55;
    private int voltage = 75;
    private boolean running;
    private int light = 1;
    private int mode;
    private int seconds;
    private boolean updateMode;
    private int image = 1;
    private boolean verifyOk = true;
    private boolean flashFault;
    private ByteArrayOutputStream update;
    private byte[] receivedUpdate;

    /**
     * A machine of the catalogue model id with its default name, a MAC made from the id, and
     * firmware 20250101.
     */
    public static TattooMachine create(int modelId) {
        return create(modelId, defaultName(modelId), String.format(Locale.ROOT, "C0:5F:50:00:00:%02X", modelId), "20250101");
    }

    /**
     * Switches the phone's Bluetooth on and makes the machine discoverable. The version is its
     * date, yyyyMMdd.
     */
    public static TattooMachine create(int modelId, String name, String mac, String version) {
        return new TattooMachine(modelId, name, mac, version);
    }

    /**
     * The catalogue's model name, ending in the suffix the app checks; model 5's also carries the
     * "mast" its update looks for.
     */
    public static String defaultName(int modelId) {
        switch (modelId) {
            case 1: return "xh_MT_052";
            case 2: return "xh_MT_055";
            case 4: return "xh_MT_050";
            case 5: return "xh_MT_051_mast";
            case 6: return "xh_MT_054";
            case 7: return "xh_MT_066";
            case 8: return "xh_MT_1132";
            case 9: return "xh_MT_130";
            default: throw new IllegalArgumentException("no machine model " + modelId);
        }
    }

    private TattooMachine(int modelId, String name, String mac, String version) {
        this.modelId = modelId;
        this.name = name;
        this.mac = mac.toUpperCase(Locale.ROOT);
        this.version = version;
        this.mode = modelId == 5 ? 0 : 1;
        Arrays.fill(flash, (byte) 0xFF);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(this.mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        main.post(advertiser);
    }

    // ---- what tests and runs look at or change

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The frames written to the command characteristic, in lower-case hex.
     */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    public synchronized int getVoltage() {
        return voltage;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized int getSeconds() {
        return seconds;
    }

    public synchronized boolean isUpdateMode() {
        return updateMode;
    }

    /**
     * 'A' or 'B'.
     */
    public synchronized char getRunningImage() {
        return image == 1 ? 'A' : 'B';
    }

    public synchronized byte[] readFlash(int address, int length) {
        return Arrays.copyOfRange(flash, address, address + length);
    }

    /**
     * The file of the last complete model-5 update, or null.
     */
    public synchronized byte[] getReceivedUpdate() {
        return receivedUpdate;
    }

    /**
     * Advertise with one more manufacturer byte, which puts the app on its tick handshake.
     */
    public synchronized void setTickPath(boolean tickPath) {
        this.tickPath = tickPath;
    }

    public synchronized void setLight(int light) {
        this.light = light;
    }

    /**
     * A worn flash: programming no longer changes it, so a verify fails.
     */
    public synchronized void setFlashFault(boolean flashFault) {
        this.flashFault = flashFault;
    }

    /**
     * Restarts as the CH573 boot loader, as after the "enter upgrade" frame: the link drops within
     * a second, and the next connection finds fee0/fee1.
     */
    public synchronized void enterUpdateMode() {
        updateMode = true;
        setRunning(false);
        shadowOf(device).setName(BOOT_LOADER_NAME);
        if (link != null) {
            dropLater(link, 1000);
        }
    }

    /**
     * Sends these bytes as one notification, as they are (tests of the app's frame parsing).
     */
    public void sendRaw(byte[] value) {
        Link l;
        synchronized (this) {
            l = link;
        }
        if (l != null) {
            send(l, value);
        }
    }

    /**
     * The link drops, as when the machine goes out of range; it then advertises again.
     */
    public void dropLink() {
        Link l;
        synchronized (this) {
            l = link;
        }
        if (l != null) {
            drop(l);
        }
    }

    /**
     * Drops the link and stops advertising.
     */
    public void powerOff() {
        synchronized (this) {
            powered = false;
        }
        dropLink();
    }

    // ---- advertising

    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            if (advertise()) {
                main.postDelayed(this, 100);
            }
        }
    };

    /**
     * One advertisement to every active scan; false once the machine is off.
     */
    private boolean advertise() {
        byte[] data;
        synchronized (this) {
            if (!powered) {
                return false;
            }
            if (link != null && shadowOf(link.gatt).isClosed()) {
                linkDown(link);
            }
            if (link != null) {
                return true;
            }
            data = advertisingData();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return true;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(data), rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (ShadowBluetoothLeScanner.ScanParams params : shadowOf(scanner).getActiveScans()) {
            ScanCallback callback = params.scanCallback();
            if (callback != null && matches(params.scanFilters(), result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, data);
        }
        if (adapter.isDiscovering() && !announced) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, device.getName()));
        }
        announced = adapter.isDiscovering();
        return true;
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    private byte[] advertisingData() {
        String shownName = updateMode ? BOOT_LOADER_NAME : name;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        byte[] manufacturer = modelId == 5 && !updateMode ? concat(new byte[]{0x5f, 0x50}, macBytes())
                : tickPath && !updateMode ? new byte[]{0x5f, 0x50, 0x01} : new byte[]{0x5f, 0x50};
        out.write(manufacturer.length + 1);
        out.write(0xff);
        out.write(manufacturer, 0, manufacturer.length);
        byte[] nameBytes = shownName.getBytes();
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    private byte[] macBytes() {
        byte[] bytes = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    // ---- links

    /**
     * Robolectric's connectGatt hands each new client here. The machine answers it when it is on
     * and free: it puts itself between the client's shadow and the app's callback, offers its
     * services, and reports the link up shortly after.
     */
    private synchronized void onNewGatt(BluetoothGatt gatt) {
        if (link != null && shadowOf(link.gatt).isClosed()) {
            linkDown(link);
        }
        if (!powered || link != null) {
            return;
        }
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final Link l = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(l);
        for (BluetoothGattService service : services(l)) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getDescriptor(CCCD) != null) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        shadow.setRssi(rssi);
        link = l;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (TattooMachine.this) {
                    if (link != l) {
                        return;
                    }
                }
                shadow.notifyConnection(mac);
            }
        }, 50);
    }

    private List<BluetoothGattService> services(Link l) {
        List<BluetoothGattService> services = new ArrayList<>();
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
        if (updateMode) {
            BluetoothGattService ota = new BluetoothGattService(uuid("fee0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(new BluetoothGattCharacteristic(uuid("fee1"), write | BluetoothGattCharacteristic.PROPERTY_READ, permissions));
            services.add(ota);
            return services;
        }
        boolean five = modelId == 5;
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(uuid(five ? "ff02" : "ffe9"), write, permissions);
        BluetoothGattService tx = new BluetoothGattService(uuid(five ? "ff00" : "ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tx.addCharacteristic(notifier(l, five ? "ff01" : "ffe4", 0));
        services.add(tx);
        if (five) {
            tx.addCharacteristic(command);
            BluetoothGattService ota = new BluetoothGattService(uuid("fe30"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(new BluetoothGattCharacteristic(uuid("fe31"), write, permissions));
            services.add(ota);
        } else {
            tx.addCharacteristic(notifier(l, "ffe1", BluetoothGattCharacteristic.PROPERTY_READ));
            tx.addCharacteristic(new BluetoothGattCharacteristic(uuid("ffe2"), write, permissions));
            tx.addCharacteristic(new BluetoothGattCharacteristic(uuid("ffe3"),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, permissions));
            BluetoothGattService rx = new BluetoothGattService(uuid("ffe5"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            rx.addCharacteristic(command);
            services.add(rx);
        }
        return services;
    }

    private static BluetoothGattCharacteristic notifier(Link l, String id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_NOTIFY | properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        l.notifiers.add(c);
        return c;
    }

    private synchronized void linkDown(Link l) {
        if (link == l) {
            link = null;
            main.removeCallbacks(ticker);
        }
    }

    private void drop(final Link l) {
        linkDown(l);
        shadowOf(l.gatt).notifyDisconnection(mac);
    }

    private void dropLater(final Link l, long delay) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (TattooMachine.this) {
                    if (link != l) {
                        return;
                    }
                }
                drop(l);
            }
        }, delay);
    }

    /**
     * Puts a reply in each notify characteristic and notifies the app of those it turned on.
     */
    private void send(final Link l, final byte[] value) {
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TattooMachine.this) {
                    if (link != l) {
                        return;
                    }
                }
                for (BluetoothGattCharacteristic c : l.notifiers) {
                    c.setValue(value);
                    if (l.notifying.contains(c)) {
                        l.app.onCharacteristicChanged(l.gatt, c, value);
                    }
                }
            }
        });
    }

    // ---- what the machine does with a write

    private synchronized void onWrite(Link l, BluetoothGattCharacteristic c, byte[] data) {
        if (data == null || link != l) {
            return;
        }
        String id = c.getUuid().toString().substring(4, 8);
        if (id.equals("fee1")) {
            byte[] reply = bootLoader(l, data);
            if (reply != null) {
                c.setValue(reply);
            }
        } else if (id.equals("fe31")) {
            frUpdate(l, data);
        } else if (id.equals("ffe9") || id.equals("ffe2") || id.equals("ff02")) {
            received.add(hex(data));
            if (modelId == 5) {
                shortFrame(l, data);
            } else {
                onFrame(l, data);
            }
        }
    }

    private void onFrame(Link l, byte[] d) {
        int length = d.length < 7 ? 0 : d[3] & 0xff;
        if (length == 0 || d[0] != 0x78 || d[1] != 0 || d.length < 7 + length
                || d[4 + length] != 0 || d[5 + length] != 0 || d[6 + length] != 0x68) {
            return;
        }
        int command = d[2] & 0xff;
        int p0 = d[4] & 0xff;
        boolean box = modelId == 7 || modelId == 9;
        if (command == 0x01 && p0 == 0x02) {
            byte[] m = macBytes();
            send(l, frame(0x01, 0x02, m[5], m[4], m[3], m[2], m[1], m[0]));
        } else if (command == 0x01 && p0 == 0x03) {
            send(l, frame(0x01, 0x03, bcd(2), bcd(4), bcd(6)));
        } else if (command == 0x13 && p0 == 0x01) {
            send(l, runFrame());
        } else if (command == 0x13 && p0 == 0x02) {
            send(l, frame(0x13, 0x02, light));
        } else if (command == 0x15 && p0 == 0x01) {
            send(l, timeFrame());
        } else if (command == 0x23 && p0 == 0x01 && d[3] >= 3) {
            voltage = d[5] & 0xff;
            setRunning(d[6] == 1);
            send(l, runFrame());
            if (box) {
                send(l, statusFrame());
            }
        } else if (command == 0x23 && p0 == 0x11 && box) {
            mode = d[5] & 0xff;
            send(l, statusFrame());
        } else if (command == 0x21 && p0 == 0xAA) {
            enterUpdateMode();
        }
    }

    private void shortFrame(Link l, byte[] d) {
        if (d.length >= 4 && d[0] == 0x54 && d[1] == 0x31) {
            setRunning(d[2] == 1);
            voltage = d[3] & 0xff;
        } else if (d.length >= 5 && d[0] == 0x54 && d[1] == 0x33) {
            setRunning(d[2] == 1);
            mode = d[3] & 0xff;
            voltage = d[4] & 0xff;
        } else {
            return;
        }
        send(l, shortStatus());
    }

    private byte[] runFrame() {
        return frame(0x13, 0x01, voltage, running ? 1 : 0);
    }

    private byte[] statusFrame() {
        return frame(0x13, 0xF1, 0x01, 0x00, voltage, mode);
    }

    private byte[] timeFrame() {
        return frame(0x15, 0x01, seconds >> 8, seconds);
    }

    private byte[] shortStatus() {
        return new byte[]{0x54, 0x32, (byte) (running ? 1 : 0), (byte) voltage,
                (byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds, 0, 0, (byte) mode};
    }

    /**
     * 78 00 command length payload 00 00 68.
     */
    private static byte[] frame(int command, int... payload) {
        byte[] f = new byte[7 + payload.length];
        f[0] = 0x78;
        f[2] = (byte) command;
        f[3] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[4 + i] = (byte) payload[i];
        }
        f[f.length - 1] = 0x68;
        return f;
    }

    /**
     * Two digits of the version date as one BCD byte (20250604: 25, 06, 04).
     */
    private int bcd(int index) {
        return Integer.parseInt(version.substring(index, index + 2), 16);
    }

    private void setRunning(boolean run) {
        if (run && !running) {
            main.postDelayed(ticker, 1000);
        } else if (!run) {
            main.removeCallbacks(ticker);
        }
        running = run;
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            synchronized (TattooMachine.this) {
                if (link == null || !running) {
                    return;
                }
                seconds++;
                send(link, modelId == 5 ? shortStatus() : timeFrame());
            }
            main.postDelayed(this, 1000);
        }
    };

    /**
     * The CH573 boot loader: handles one fee1 command and returns fee1's new value, or null to
     * leave the written bytes there.
     */
    private byte[] bootLoader(Link l, byte[] d) {
        int address = ((d.length > 3 ? d[2] & 0xff | (d[3] & 0xff) << 8 : 0)) * 16;
        switch (d[0] & 0xff) {
            case 0x84: {
                int offset = image == 1 ? IMAGE_B_START : 0;
                return Arrays.copyOf(new byte[]{(byte) image, (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16),
                        (byte) (offset >> 24), (byte) BLOCK_SIZE, (byte) (BLOCK_SIZE >> 8)}, 20);
            }
            case 0x81: {
                int blocks = d.length > 5 ? d[4] & 0xff | (d[5] & 0xff) << 8 : 0;
                int end = address + blocks * BLOCK_SIZE;
                boolean ok = blocks > 0 && end <= FLASH_SIZE;
                if (ok) {
                    Arrays.fill(flash, address, end, (byte) 0xFF);
                    verifyOk = true;
                }
                return status(ok);
            }
            case 0x80:
                if (d.length >= 20 && address + 16 <= FLASH_SIZE && !flashFault) {
                    for (int i = 0; i < 16; i++) {
                        flash[address + i] &= d[4 + i];
                    }
                }
                return null;
            case 0x82:
                if (d.length < 20 || address + 16 > FLASH_SIZE
                        || !Arrays.equals(Arrays.copyOfRange(flash, address, address + 16), Arrays.copyOfRange(d, 4, 20))) {
                    verifyOk = false;
                }
                return status(verifyOk);
            case 0x83:
                image = 3 - image;
                updateMode = false;
                shadowOf(device).setName(name);
                dropLater(l, 100);
                return null;
            default:
                return null;
        }
    }

    private static byte[] status(boolean ok) {
        byte[] reply = new byte[20];
        reply[0] = (byte) (ok ? 0 : 1);
        return reply;
    }

    /**
     * Model 5's update as the FrBleOTASDK stand-in sends it: start (01 size), data (02 offset
     * bytes), end (03).
     */
    private void frUpdate(Link l, byte[] d) {
        if (d[0] == 1) {
            update = new ByteArrayOutputStream();
        } else if (d[0] == 2 && update != null && d.length > 5) {
            int offset = d[1] & 0xff | (d[2] & 0xff) << 8 | (d[3] & 0xff) << 16 | (d[4] & 0xff) << 24;
            if (offset == update.size()) {
                update.write(d, 5, d.length - 5);
            }
        } else if (d[0] == 3 && update != null) {
            receivedUpdate = update.toByteArray();
            update = null;
            dropLater(l, 100);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * Sits between a client's shadow and the app's callback: the machine sees each write and
     * CCCD write before the app hears of it.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final List<BluetoothGattCharacteristic> notifiers = new ArrayList<>();
        final Set<BluetoothGattCharacteristic> notifying = Collections.newSetFromMap(new ConcurrentHashMap<BluetoothGattCharacteristic, Boolean>());

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                linkDown(this);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onWrite(this, c, c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(CCCD) && d.getValue() != null && d.getValue().length > 0 && d.getValue()[0] != 0) {
                notifying.add(d.getCharacteristic());
            } else if (d.getUuid().equals(CCCD)) {
                notifying.remove(d.getCharacteristic());
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
