/*
 * Robolectric tests run PrinterInstance over Wi-Fi, Bluetooth and USB against fake printers. Each
 * test opens a connection and waits for the handler to report it. It then checks the exact bytes
 * the fake printer received, the status codes the instance reports, and the messages posted on
 * close or on a failed connection. Bluetooth and USB connections are replaced by the shadows in
 * @Config, while Wi-Fi runs against a local server.
 */
package com.galmedex.print.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmedex.print.sdk.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.printer.FakePrinter;
import stub.printer.ShadowPrinterBluetoothSocket;
import stub.printer.ShadowPrinterUsbConnection;
import stub.printer.WifiPrinterServer;

/** PrinterInstance over each port, against the printer stand-ins in stubs/printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = { ShadowPrinterBluetoothSocket.class, ShadowPrinterUsbConnection.class })
public class PrinterInstanceTest {
    // The Bluetooth address that both the shadow socket lookup and PrinterInstance use.
    private static final String ADDRESS = "00:11:22:33:44:55";

    private final Context context = RuntimeEnvironment.getApplication();
    // The message codes in the order posted. In these tests 101 follows a connection, 102 a failed
    // attempt and 103 a close.
    private final List<Integer> messages = new ArrayList<>();
    // Posts to the main looper run only when it is idled, which waitFor does between checks.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void setUp() {
        // PrinterInstance needs the connect permission and an enabled adapter to reach the
        // Bluetooth socket.
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // The USB shadow reads this static field, so each test gets a fresh printer with nothing
        // received.
        ShadowPrinterUsbConnection.printer = new FakePrinter();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper each round.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ShadowPrinterBluetoothSocket bluetoothPrinter() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Tests set refuse and read printer on this shadow, and expect PrinterInstance's
        // connection to the same address to use them.
        return Shadow.extract(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    @Test
    public void wifiPrintsText() throws Exception {
        try (WifiPrinterServer server = new WifiPrinterServer()) {
            // The server listens on a local port; PrinterInstance connects to it by host and port.
            PrinterInstance printer = new PrinterInstance("127.0.0.1", server.port(), handler);
            printer.openConnection();
            waitFor(() -> messages.contains(101));

            printer.init();
            printer.start();// blank: sends nothing
            // printText returns the number of bytes written: 6 for "Wi-Fi\n".
            assertEquals(6, printer.printText("Wi-Fi\n"));
            assertEquals(105, printer.getPrinterStatus());// the blank query sends nothing
            // 8 bytes: the two-byte 1B 40 from init followed by the 6 text bytes.
            waitFor(() -> server.printer.received().length == 8);
            assertArrayEquals(new byte[] { 0x1B, 0x40, 'W', 'i', '-', 'F', 'i', '\n' }, server.printer.received());

            printer.closeConnection();
            waitFor(() -> messages.contains(103));
        }
    }

    @Test
    public void bluetoothPrintsAndReadsWithinItsTimeout() throws Exception {
        ShadowPrinterBluetoothSocket socket = bluetoothPrinter();
        PrinterInstance printer = new PrinterInstance(context, ADDRESS, handler);
        printer.openConnection();
        waitFor(() -> messages.contains(101));

        printer.setPrinter(8, 1);
        printer.printText("BT\n");
        printer.cutPaper();// blank: sends nothing
        // setPrinter(8, 1) produced 1B 61 01 ahead of the text; cutPaper added nothing.
        assertArrayEquals(new byte[] { 0x1B, 0x61, 0x01, 'B', 'T', '\n' }, socket.printer.received());

        long start = System.currentTimeMillis();
        // With no reply, read returns null once its 100 ms timeout passes, well under a second.
        assertNull(printer.read(100));
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertNull(printer.getPrinterModelCode());// blank query: write gives -1
        socket.printer.setStatus(FakePrinter.COVER_OPEN);
        // Once the printer has a status to report, read returns it within the 500 ms timeout.
        assertEquals("001612", Utils.bytesToHexString(printer.read(500)));

        printer.closeConnection();
        waitFor(() -> messages.contains(103));
        assertFalse(printer.isConnected());
    }

    @Test
    public void bluetoothReportsEveryFailedAttempt() throws Exception {
        // Each connection attempt is refused, and each one posts a separate 102.
        bluetoothPrinter().refuse = true;
        PrinterInstance printer = new PrinterInstance(context, ADDRESS, handler);
        printer.openConnection();
        waitFor(() -> messages.size() == 1);
        printer.openConnection();
        waitFor(() -> messages.size() == 2);
        assertEquals(List.of(102, 102), messages);
        // Writing on a failed connection returns -1.
        assertEquals(-1, printer.printText("lost"));
    }

    @Test
    public void usbPrintsAndTakesTheUnsolicitedStatus() throws Exception {
        // an empty product name switches USBPort to reading the status the printer reports by itself
        UsbDevice device = ShadowPrinterUsbConnection.device("");
        // The device is registered with permission granted, so opening it needs no permission
        // dialog.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        PrinterInstance printer = new PrinterInstance(context, device, handler);
        printer.openConnection();
        waitFor(() -> messages.contains(101));

        // 105 is the status before the printer has reported anything, and again after close.
        assertEquals(105, printer.getPrinterStatus());
        ShadowPrinterUsbConnection.printer.setStatus(FakePrinter.NO_PAPER);
        // Statuses the printer reports are mapped as NO_PAPER to 108, COVER_OPEN to 106 and
        // PAPER_OK to 107.
        waitFor(() -> printer.getPrinterStatus() == 108);
        // of a longer reply only the last four hex digits count: 001612 cover open, 001212 paper ok
        ShadowPrinterUsbConnection.printer.setStatus(FakePrinter.COVER_OPEN);
        waitFor(() -> printer.getPrinterStatus() == 106);
        ShadowPrinterUsbConnection.printer.setStatus(FakePrinter.PAPER_OK);
        waitFor(() -> printer.getPrinterStatus() == 107);

        assertEquals(4, printer.printText("USB\n"));
        printer.setVolume(3);// blank: sends nothing
        // Over USB no init bytes precede the text, and setVolume added none.
        assertArrayEquals(new byte[] { 'U', 'S', 'B', '\n' }, ShadowPrinterUsbConnection.printer.received());

        printer.closeConnection();
        waitFor(() -> messages.contains(103));
        assertEquals(105, printer.getPrinterStatus());
    }
}
