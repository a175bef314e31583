/*
 * Robolectric tests of the CH573BluetoothManager singleton against simulated TattooMachine
 * devices: one walks through scan, connect, a notified write, read and RSSI, the other checks
 * timeout, invalid-device and dropped-link reports. The ConnectStatus callbacks append event names
 * to a list, so each test can compare the exact order of reports. Callbacks and timeouts are
 * driven by the main looper, so the tests advance it with idle, and because the manager is shared,
 * setUp calls init again before every test.
 */
package cn.zenmerel.blelib.ch573;

import android.app.Application;
import android.os.Looper;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import com.example.wenshen.machine.TattooMachine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CH573BluetoothManagerTest {

    /**
     * The singleton outlives each test instance; only the events list and the listener are new for
     * each test.
     */
    private final CH573BluetoothManager manager = CH573BluetoothManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final ConnectStatus status = new ConnectStatus() {
        public void OnError(Throwable throwable) { events.add("error"); }
        public void OnConnecting() { events.add("connecting"); }
        public void OnDisconnect(String mac, int status) { events.add("disconnect"); }
        public void OnConnectSuccess(String mac) { events.add("success"); }
        public void onInvalidDevice(String mac) { events.add("invalid"); }
        public void OnConnectTimeout(String mac) { events.add("timeout"); }
    };

    @Before
    public void setUp() throws Exception {
        manager.init(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms of simulated time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02x on a byte gives two lower-case digits, negative bytes included, e.g. (byte)
            // 0x78 becomes "78".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void scansConnectsWritesNotifiesReadsAndReadsRssi() throws Exception {
        TattooMachine machine = TattooMachine.create(4);
        List<String> found = new ArrayList<>();
        manager.startScan((device, rssi, record) -> found.add(device.getName() + " " + device.getAddress()));
        idle(300);
        manager.stopScan();
        assertTrue(found.contains("xh_MT_050 " + machine.getMac()));

        // The 5000 ms connect timeout never fires here, since idle(100) already brings the success
        // callback.
        manager.connect(machine.getMac(), 5000, status);
        idle(100);
        assertEquals(List.of("connecting", "success"), events);
        assertTrue(manager.isConnected(machine.getMac()));

        List<String> notified = new ArrayList<>();
        manager.registerDataNotify(data -> notified.add(hex(data)));
        assertTrue(manager.setNotify(true));
        byte[] readVoltage = {0x78, 0, 0x13, 0x01, 0x01, 0, 0, 0x68};
        // write returns the count sent, 8 here, and the machine's reply then arrives both through
        // the notify listener and through read.
        assertEquals(8, manager.write(readVoltage, readVoltage.length));
        idle(10);
        assertEquals(List.of("78001303014b00000068"), notified);
        assertEquals("78001303014b00000068", hex(manager.read()));

        int[] rssi = new int[1];
        manager.registerRSSINotify((value, s) -> rssi[0] = value);
        assertTrue(manager.readRSSI());
        assertEquals(-55, rssi[0]);

        manager.disconnect(machine.getMac(), true);
        idle(10);
        assertFalse(manager.isConnected(machine.getMac()));
        assertFalse(machine.isConnected());
    }

    @Test
    public void reportsATimeoutAnInvalidDeviceAndALostLink() throws Exception {
        TattooMachine off = TattooMachine.create(1);
        off.powerOff();
        // The machine is powered off, so after 1100 ms, past the 1000 ms timeout, the only reports
        // are connecting and timeout.
        manager.connect(off.getMac(), 1000, status);
        idle(1100);
        assertEquals(List.of("connecting", "timeout"), events);

        events.clear();
        TattooMachine five = TattooMachine.create(5);
        manager.connect(five.getMac(), 1000, status);
        idle(100);
        // Model 5 is reported as invalid and is left unconnected.
        assertEquals(List.of("connecting", "invalid"), events);
        assertFalse(manager.isConnected(five.getMac()));

        events.clear();
        TattooMachine machine = TattooMachine.create(2);
        manager.connect(machine.getMac(), 1000, status);
        idle(100);
        machine.dropLink();
        assertEquals(List.of("connecting", "success", "disconnect"), events);
        assertFalse(manager.isConnected(machine.getMac()));
        // After the dropped link, write returns -1, its not-connected result.
        assertEquals(-1, manager.write(new byte[]{1}, 1));
    }
}
