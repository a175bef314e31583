/*
 * Drives MainActivity's printer screen end to end over Bluetooth, Wi-Fi and USB, with shadows in
 * place of the socket and USB link so a FakePrinter records every byte sent. Each test connects
 * through that transport's own picker or dialog, prints through printsText and checks the bytes
 * the printer received, then disconnects or rebuilds the screen. guardedClick advances the main
 * looper's clock before each guarded button, and setUp clears the static click time so a click
 * left over from an earlier test cannot block the first one.
 */
package com.example.wenshen;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stub.printer.FakePrinter;
import stub.printer.ShadowPrinterBluetoothSocket;
import stub.printer.ShadowPrinterUsbConnection;
import stub.printer.WifiPrinterServer;

/** The printer test screen over Bluetooth, Wi-Fi and USB, against the printer stand-ins in stubs/printer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowPrinterBluetoothSocket.class, ShadowPrinterUsbConnection.class })
public class MainActivityTest {
    // MAC address of the one paired device that setUp gives the Bluetooth adapter.
    private static final String ADDRESS = "00:11:22:33:44:55";
    // Shadow of an RFCOMM socket to that device; the tests read what the printer received through
    // its printer field.
    private ShadowPrinterBluetoothSocket socket;

    @Before
    public void setUp() throws Exception {
        // lastClickTime is static and can outlive a test, so it is reset to 0 to let the first
        // guarded click pass.
        ReflectionHelpers.setStaticField(MainActivity.class, "lastClickTime", 0L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // An enabled adapter with this single bonded device is what the device picker lists as its
        // first row.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The socket is made here only to get its shadow; the screen opens its own socket later,
        // and the assertions read the printer through this shadow.
        socket = Shadow.extract(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    /** Clicks a button behind the screen's double-click guard (clicks within 1 s are refused). */
    private static void guardedClick(Activity activity, int id) {
        // Moves the paused main looper's clock 1.1 s ahead, past the 1 s guard window since the
        // last accepted click, then clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
    }

    @Test
    public void connectsPrintsAndDisconnectsOverBluetooth() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The connect button starts the device picker for a result instead of connecting straight
        // away.
        screen.get().findViewById(R.id.connect).performClick();

        // the picker lists the paired printer; tapping it returns its address, to the screen
        // rebuilt (rotated) meanwhile
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The result is handed to a rebuilt instance, so the connection has to work even though
        // the screen that asked for it is gone.
        MainActivity activity = screen.recreate().get();
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        // The picker's list is the first child of its content view; the list is not looked up by
        // id.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 is the paired printer "Printer" at ADDRESS.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Gives the picker's result intent, which carries the address, to the rebuilt screen under
        // CONNECT_DEVICE.
        shadowOf(activity).callOnActivityResult(MainActivity.CONNECT_DEVICE, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The bytes of the receipt print are kept so that later checks can skip past them.
        byte[] received = printsText(activity, socket.printer);

        // the status query is blank, so nothing is sent and the query fails
        guardedClick(activity, R.id.btnGetPaperStatus);
        waitFor(() -> "纸张状态查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged byte count shows that the failed status query wrote nothing.
        assertEquals(received.length, socket.printer.received().length);

        // label mode: the image goes as one TSPL label (the SIZE separators are blank), then the status
        activity.findViewById(R.id.type_label).performClick();
        guardedClick(activity, R.id.btnPrintImage);
        waitFor(() -> "打印机状态：查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // Expected TSPL header of the label: SIZE and DIRECTION, then BITMAP at 0,0 with 210 bytes
        // per row and 2320 rows, 46 bytes in all.
        byte[] label = "SIZE 210290DIRECTION 0\r\nBITMAP 0,0,210,2320,1,".getBytes(StandardCharsets.US_ASCII);
        byte[] all = socket.printer.received();
        // The total is the earlier receipt bytes, plus the 46-byte header, plus 210 × 2320 =
        // 487,200 bitmap bytes, plus the 11-byte PRINT line, so the label adds 487,257 bytes.
        assertEquals(received.length + label.length + 210 * 2320 + "PRINT 1,1\r\n".length(), all.length);
        // The label header must begin exactly where the receipt bytes end.
        assertArrayEquals(label, Arrays.copyOfRange(all, received.length, received.length + label.length));
        disconnects(activity);
    }

    @Test
    public void connectsOverWifiByTypedAddressAndPrints() throws Exception {
        // The local printer server is closed when the test ends, even if an assertion fails.
        try (WifiPrinterServer server = new WifiPrinterServer()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Wi-Fi mode makes the connect button open an IP/port dialog in place of the device
            // picker.
            activity.findViewById(R.id.btnWifi).performClick();
            Button connect = activity.findViewById(R.id.connect);

            // an empty address connects nothing
            connect.performClick();
            // Presses OK with both fields left empty.
            okWithAddress("", "");
            assertEquals(activity.getString(R.string.printer_address_wrong), ShadowToast.getTextOfLatestToast());

            connect.performClick();
            // The second try uses the real local address and the port the server bound.
            okWithAddress("127.0.0.1", String.valueOf(server.port()));
            printsText(activity, server.printer);
            disconnects(activity);
        }
    }

    @Test
    public void connectsOverUsbByPickingTheAttachedPrinterAndPrints() throws Exception {
        // A fresh FakePrinter is set on the shadow's static field so bytes from an earlier test do
        // not count here.
        ShadowPrinterUsbConnection.printer = new FakePrinter();
        UsbDevice device = ShadowPrinterUsbConnection.device("Printer");
        // Registers the device as attached, with permission already granted (true), so the screen
        // can open it without a permission prompt.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(device, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnUsb).performClick();
        // In USB mode the connect button shows a list dialog of the attached devices.
        activity.findViewById(R.id.connect).performClick();

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list shows the device by its name.
        assertEquals("Printer", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        printsText(activity, ShadowPrinterUsbConnection.printer);

        // a rotated screen closes the link with the old one and starts disconnected
        activity = controller.recreate().get();
        assertFalse(activity.findViewById(R.id.btnPrintText).isEnabled());
        assertFalse(activity.getString(R.string.disconnect).contentEquals(((Button) activity.findViewById(R.id.connect)).getText()));
    }

    /** Types the address and port into the Wi-Fi dialog and presses OK. */
    private static void okWithAddress(String ip, String port) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collectFields(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(ip);
        fields.get(1).setText(port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper once so the work posted by the OK click happens before the caller
        // checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Depth-first walk that appends EditTexts in layout order; other leaf views are skipped.
    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Waits for the connected state, prints the sample text in receipt mode, checks and returns what the printer got. */
    private static byte[] printsText(MainActivity activity, FakePrinter printer) {
        Button connect = activity.findViewById(R.id.connect);
        // The connect button reads "disconnect" once the link is up, which is the signal that
        // printing may start.
        waitFor(() -> activity.getString(R.string.disconnect).contentEquals(connect.getText()));
        guardedClick(activity, R.id.btnPrintText);
        // Waits until the stream ends with ESC d 3 (feed three lines), the last command of the
        // receipt print, since the bytes arrive from another thread.
        waitFor(() -> endsWith(printer.received(), new byte[] { 0x1B, 0x64, 3 }));
        byte[] received = printer.received();
        byte[] header = (activity.getString(R.string.app_name) + "\n").getBytes(StandardCharsets.UTF_8);
        // The print opens with ESC @ (reset printer) and ESC a 1 (center alignment), 5 bytes in
        // all.
        assertArrayEquals(new byte[] { 0x1B, 0x40, 0x1B, 0x61, 1 }, Arrays.copyOf(received, 5));
        // The app name and a newline, in UTF-8, follow right after those 5 bytes.
        assertArrayEquals(header, Arrays.copyOfRange(received, 5, 5 + header.length));
        return received;
    }

    /** Presses connect again: the link closes and the print buttons turn off. */
    private static void disconnects(MainActivity activity) {
        activity.findViewById(R.id.connect).performClick();
        // The toast is the sign that the link has closed; the print button state is checked only
        // after it.
        waitFor(() -> "connect close...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.btnPrintText).isEnabled());
    }

    private static boolean endsWith(byte[] data, byte[] end) {
        // Returns false when data is shorter than end, so copyOfRange is never given a negative
        // start.
        return data.length >= end.length
                && Arrays.equals(Arrays.copyOfRange(data, data.length - end.length, data.length), end);
    }
}
