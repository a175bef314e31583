/*
 * Drives a run from the home screen's device list through the printing screen's Bluetooth scan and
 * RFCOMM connect, its image pages, the preview's copy counter and the print command, then checks
 * every byte the shadowed printer socket received. setUp clears KzlApp's static connection fields,
 * grants the Bluetooth and location permissions and enables the shadow adapter. It also extracts
 * the socket shadow for the fixed address, so tests can read what was sent or make connects fail.
 * tearDown closes any open link and stops BLE work, so the next test starts disconnected. The
 * second test refuses the first connect, then checks the retry prompt and what happens after the
 * link drops.
 */
package com.example.wenshen.dayin;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import stub.printer.ShadowPrinterBluetoothSocket;

/** Printing a tattoo image (H2) on the Bluetooth printer stand-in in stubs/printer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrinterBluetoothSocket.class)
public class PrintActivityTest {
    /**
     * The scan result and the extracted socket both use this one address, so the screen's connect
     * reaches the socket whose bytes the tests read.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private BluetoothAdapter adapter;
    /**
     * Holds the received bytes in its printer field, and its refuse flag makes connects fail while
     * it is true.
     */
    private ShadowPrinterBluetoothSocket socket;

    @Before
    public void setUp() throws Exception {
        // These static fields outlive any activity, so they are reset before a screen reads them;
        // a printer left connected by an earlier test would otherwise change what the print screen
        // does on start.
        KzlApp.isConnect = false;
        KzlApp.shifoulianjie = false;
        KzlApp.mPrinter = null;
        KzlApp.myOpertion = null;
        KzlApp.pringDevice = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The socket is created only to extract its shadow; the byte assertions read from this
        // shadow, so they depend on the app's own connect to this address reaching it.
        socket = Shadow.extract(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()));
        JobSupport.loginNew(false);
    }

    @After
    public void tearDown() {
        // myOpertion is non-null only after a connection was made; closing it ends the link before
        // the next test's setUp clears the fields.
        if (KzlApp.myOpertion != null) {
            KzlApp.myOpertion.close();
        }
        // Scans and connections live in the BleManager singleton, which would carry into the next
        // test; idling the main looper runs whatever these calls post.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The printer advertises under its model name to the running scans. */
    private void advertise(String name) {
        // Every running scan gets the same result, with RSSI -50 and the current elapsed-time
        // stamp; the scan record is null, so only the name set here identifies the model.
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        ScanResult result = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(adapter.getBluetoothLeScanner()).getActiveScans()) {
            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after each click lets the next tap in a sequence register instead of being
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();// ButterKnife's debouncer takes the next click after a post
    }

    @Test
    public void printsAChosenImageOnThePrinterFoundByItsModel() {
        // The catalogue loads asynchronously, so the test polls until it is non-empty, then takes
        // the first entry of type 3 as the printer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !KzlApp.alldevice_list.isEmpty());
        Mydevice printer = KzlApp.alldevice_list.stream().filter(d -> d.getType() == 3).findFirst().get();
        ListView devices = home.findViewById(R.id.wdshelistview);
        // The row view for the printer's index is built from the adapter and clicked; this sets
        // choosedevice and starts PrintActivity.
        devices.getAdapter().getView(KzlApp.alldevice_list.indexOf(printer), null, devices).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("xh_PR_01", KzlApp.choosedevice.getModel());

        // no MAC in the catalogue: the screen scans for the model, then connects over RFCOMM
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // Scanning begins only after setup, so the test waits for an active scan; advertising
        // earlier would reach no callback.
        waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        advertise("xh_PR_01");
        waitFor(() -> KzlApp.isConnect);
        // A successful connect hides onelayout, stores the advertised address as the print device
        // and records the model as the last device.
        assertEquals(View.GONE, print.findViewById(R.id.onelayout).getVisibility());
        assertEquals(ADDRESS, KzlApp.pringDevice.getMac());
        assertEquals("xh_PR_01", KzlApp.lastdevice.getModel());
        // The catalogue entry for the printer is then marked with shifouconnect 1.
        waitFor(() -> KzlApp.alldevice_list.stream().anyMatch(d -> d.getType() == 3 && d.getShifouconnect() == 1));

        // two image types, each a page of its images; tapping one opens the preview
        RecyclerView pages = print.findViewById(R.id.rv_print);
        // a pull to refresh binds the first page again; its grid keeps one spacing decoration
        waitFor(() -> pages.getChildCount() > 0);
        // Pulling re-requests the first page, and the wait demands two page items with six images
        // in the first grid.
        JobSupport.pull(print.findViewById(R.id.yuyuerefresh_layout));
        waitFor(() -> pages.getAdapter().getItemCount() == 2 && pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rv_album)).getChildCount() == 6);
        // A count of exactly one shows the rebind did not stack a second spacing decoration on the
        // inner grid.
        assertEquals(1, ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rv_album)).getItemDecorationCount());
        ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rv_album)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(print).peekNextStartedActivity() != null);
        // Clicking the first image stores its full URL, myappurl plus the upload path, before the
        // preview is started.
        assertEquals(KzlApp.myappurl + "/uploads/images/1/1.png", KzlApp.imgFilePath);
        Intent preview = shadowOf(print).getNextStartedActivity();
        assertEquals(YuluanActivity.class.getName(), preview.getComponent().getClassName());

        YuluanActivity yuluan = Robolectric.buildActivity(YuluanActivity.class, preview).setup().get();
        TextView copies = yuluan.findViewById(R.id.yuluan_number);
        // Minus at one keeps the count at one; then two pluses and one minus give 1 + 2 - 1 = 2.
        tap(yuluan.findViewById(R.id.yuluan_jian));
        assertEquals("1", copies.getText().toString());// never below one
        tap(yuluan.findViewById(R.id.yuluan_jia));
        tap(yuluan.findViewById(R.id.yuluan_jia));
        tap(yuluan.findViewById(R.id.yuluan_jian));
        assertEquals("2", copies.getText().toString());
        tap(yuluan.findViewById(R.id.yuluannong_text5));
        tap(yuluan.findViewById(R.id.yuluan_dayinji));

        // a TSPL label: the blank SIZE separators and clearCanvas send nothing
        byte[] end = "PRINT 1,2\r\n".getBytes(StandardCharsets.US_ASCII);
        // The bitmap is 210 bytes a row times 2320 rows, 487200 bytes, so the wait ends once that
        // plus the closing command has arrived.
        waitFor(() -> socket.printer.received().length >= end.length + 487200);
        byte[] sent = socket.printer.received();
        byte[] head = "SIZE 210290DENSITY 15\r\nDIRECTION 0\r\nBITMAP 0,0,210,2320,1,".getBytes(StandardCharsets.US_ASCII);
        // The exact length is head plus bitmap plus end, so nothing else may be sent; the two
        // array checks then pin the head and the final print command.
        assertEquals(head.length + 210 * 2320 + end.length, sent.length);
        assertArrayEquals(head, Arrays.copyOf(sent, head.length));
        assertArrayEquals(end, Arrays.copyOfRange(sent, sent.length - end.length, sent.length));
        // the image, a black disc on white: dots (0 bits) in the middle, none in the corner
        assertEquals(0, sent[head.length + 1160 * 210 + 105]);
        assertEquals((byte) 0xFF, sent[head.length]);
    }

    @Test
    public void printerThatDoesNotAnswerOffersARetry() {
        // This device already carries a MAC, so no scan is needed before the connect.
        Mydevice mine = new Mydevice();// a printer of "my devices", with its MAC
        mine.setType(3);
        mine.setName("Stencil Printer");
        mine.setModel("xh_PR_01");
        mine.setMac(ADDRESS.toLowerCase());
        KzlApp.choosedevice = mine;
        // With refuse set, the connect fails and the status text turns to the retry string while
        // onelayout stays visible.
        socket.refuse = true;
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class).setup().get();
        TextView state = print.findViewById(R.id.wenshen_searctxt);
        // getText returns a CharSequence, hence contentEquals against the resource string.
        waitFor(() -> print.getString(R.string.shebei_chongshi).contentEquals(state.getText()));
        assertFalse(KzlApp.isConnect);
        assertEquals(View.VISIBLE, print.findViewById(R.id.onelayout).getVisibility());

        socket.refuse = false;
        // Tapping the status text retries; with refuse cleared the connect succeeds and the status
        // text reads connected.
        tap(state);
        waitFor(() -> KzlApp.isConnect);
        assertEquals(print.getString(R.string.shebei_yilianjie), state.getText().toString());
        assertTrue(KzlApp.mPrinter.isConnected());

        // the link drops: the app forgets the printer
        KzlApp.myOpertion.close();
        waitFor(() -> !KzlApp.isConnect);
        assertNull(KzlApp.mPrinter);
    }
}
