/*
 * Robolectric tests drive the workbench activity against a TattooMachine created for one model
 * before the screen opens. Each test logs in a new account, opens the bench from home or from an
 * order, taps the Bluetooth button and waits for KzlApp.mymac to be filled before acting.
 * Assertions compare on-screen text, icons and colours with the frames the machine received and
 * the state it reports, and read server records back through JobSupport.call. Connection state
 * sits in static KzlApp fields shared by every test, so it is ended before and after each one.
 */
package com.example.wenshen.wen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.clj.fastble.utils.HexUtil;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.dingdan.JiesuanaddActivity;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.machine.TattooMachine;
import com.example.wenshen.utils.CommonUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** The workbench (jobs F3-F7): a machine stand-in connected from the screen's Bluetooth button. */
@RunWith(RobolectricTestRunner.class)
public class TattoActivityTest {

    /**
     * Set by connect; every view helper below reads from it, so connect must run before them.
     */
    private TattoActivity bench;

    /**
     * Running the same method before and after each test clears connection state left by a failed
     * earlier test as well as by this one.
     */
    @Before
    @After
    public void endBluetooth() {
        JobSupport.endBluetooth();
    }

    /** Home for a new account whose last device is the model. */
    private static HomeActivity home(int model) {
        // A fresh account per call keeps devices and orders from other tests out of the lists
        // being checked.
        JobSupport.loginNew(false);
        // The device is added with an empty mac; model5RunsOnItsShortProtocol checks that the
        // server holds the connected mac afterwards.
        JobSupport.call("api/user_device/add", "device_id", "" + model, "mac", "");
        // Permissions are granted before home is built; the permission tests revoke one
        // afterwards.
        JobSupport.grantBluetooth();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The workbench button and connect both rely on home having loaded this model as its last
        // device.
        JobSupport.waitFor(() -> KzlApp.lastdevice != null && KzlApp.lastdevice.getId() == model);
        return home;
    }

    /** Opens the workbench and connects its machine with the Bluetooth button (the handshake ends). */
    private void connect(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tap.
        bench = Robolectric.buildActivity(TattoActivity.class, intent).setup().get();
        tap(R.id.lanyanimg);
        // A non-empty mac marks the end of the connection. The 1.5 s of looper time then lets work
        // the screen delays after connecting run before the test reads it.
        JobSupport.waitFor(() -> !KzlApp.mymac.isEmpty());
        idle(1500);
    }

    /** The workbench opened from home's workbench button, its machine connected. */
    private void open(int model) {
        HomeActivity home = home(model);
        home.findViewById(R.id.gongzhuolayout).performClick();
        // Robolectric records the started intent without launching it, so connect builds the bench
        // from it.
        connect(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Advances the paused main looper's clock and runs everything due in that span; the
     * elapsed-time display and the delayed checks in these tests depend on it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        bench.findViewById(id).performClick();
        // The always-true condition gives JobSupport.waitFor one pass after the click before any
        // view is read.
        JobSupport.waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) bench.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Icons are compared by the R.drawable id they were created from, not by drawable
        // instance.
        return shadowOf(((ImageView) bench.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int color(int id) {
        return ((TextView) bench.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Throws IndexOutOfBoundsException if the machine has received nothing yet.
     */
    private static String last(TattooMachine machine) {
        List<String> received = machine.received();
        return received.get(received.size() - 1);
    }

    /** Drags the voltage bar to the value, as a finger does. */
    private void drag(int value) {
        SeekBar bar = bench.findViewById(R.id.seekBardianya);
        // Maps the value linearly onto the track between the paddings. For example, with a range
        // of 50 to 100, a value of 90 lands 80% of the way along the track.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (value - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN, MOVE and UP share one timestamp and the vertical centre, so SeekBar handles
            // them as a user drag and reports the change as from the user.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        JobSupport.waitFor(() -> true);
    }

    /** The firmware dialog after a tap on the firmware button, once it shows. */
    private Dialog firmwareDialog() {
        tap(R.id.gujianimg);
        // The wait also checks for the button, so an earlier or different dialog does not end it.
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.quedingseach) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void voltageFollowsTheBarAndStartStopRunsTheMachine() {
        // The machine is created before open so the search started by the Bluetooth tap can find
        // it.
        TattooMachine machine = TattooMachine.create(1);
        open(1);
        SeekBar bar = bench.findViewById(R.id.seekBardianya);
        // Before start the bar is disabled and shows the machine's voltage of 75 tenths as 7.5V.
        assertEquals("7.5V", text(R.id.dianyatxt));
        assertEquals(R.drawable.kaishilan, icon(R.id.zantingimg));
        assertFalse(bar.isEnabled());

        tap(R.id.zantingimg);
        JobSupport.waitFor(machine::isRunning);
        assertEquals(R.drawable.ic_pause, icon(R.id.zantingimg));
        assertTrue(bar.isEnabled());
        drag(90);
        // Voltage is kept in tenths: dragging to 90 shows 9.0V, and the machine reports 90.
        JobSupport.waitFor(() -> text(R.id.dianyatxt).equals("9.0V"));
        assertEquals(90, machine.getVoltage());
        idle(3000);
        // The timer shows the machine's own seconds as hh:mm:ss. For example, 3 gives "00:00:03".
        assertEquals(String.format("00:00:%02d", machine.getSeconds()), text(R.id.jishitxt));

        tap(R.id.zantingimg);
        JobSupport.waitFor(() -> !machine.isRunning() && icon(R.id.zantingimg) == R.drawable.kaishilan);
        // Frames 6 to 8 trace the run: start at 0x4b (75, 7.5V) with 01, the voltage change to
        // 0x5a (90) still with 01, then stop with 00 in the same place.
        assertEquals(List.of("78002303014b01000068", "78002303015a01000068", "78002303015a00000068"),
                machine.received().subList(6, 9));
    }

    @Test
    public void connectWithoutTheScanPermissionWaitsForIt() {
        TattooMachine.create(1);
        HomeActivity home = home(1);
        // Only the scan permission is revoked, after home was built with all of them granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        home.findViewById(R.id.gongzhuolayout).performClick();
        bench = Robolectric.buildActivity(TattoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(R.id.lanyanimg);
        // Without the scan permission the search text offers a retry and the scan permission is
        // requested.
        assertEquals(bench.getString(R.string.shebei_chongshi), text(R.id.wenshen_searctxt));
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(bench).getLastRequestedPermission().requestedPermissions[0]);
        JobSupport.grantBluetooth();
        // Once the permission is granted, tapping the retry text searches again and connects.
        tap(R.id.wenshen_searctxt);
        JobSupport.waitFor(() -> !KzlApp.mymac.isEmpty());
    }

    @Test
    public void boxModesAndStatusAreShownAndItsVoltageModeLocksThem() {
        TattooMachine machine = TattooMachine.create(7);
        open(7);
        // This colour marks the chosen mode; the other label keeps the plain text colour.
        int chosen = CommonUtil.getColor(R.color.moshilvse);
        // For model 7 the left label reads "S" and the right one "L".
        assertEquals("S", text(R.id.modeL_txt));
        assertEquals("L", text(R.id.modeT_txt));
        tap(R.id.modeL_txt);
        JobSupport.waitFor(() -> color(R.id.modeL_txt) == chosen);
        assertEquals(2, machine.getMode());
        // The mode frame carries 02 before the closing 000068, matching the machine's mode 2.
        assertEquals("780023021102000068", last(machine));
        assertEquals(CommonUtil.getColor(R.color.wenzitxt), color(R.id.modeT_txt));

        // An unprompted frame from the box that shows 8.0V (0x50) and turns the right label green.
        machine.sendRaw(HexUtil.hexStringToBytes("78001305f102005001000068"));
        JobSupport.waitFor(() -> text(R.id.dianyatxt).equals("8.0V") && color(R.id.modeT_txt) == chosen);
        // Counting frames here proves that the tap and the drag below send nothing while the box
        // holds its mode.
        int sent = machine.received().size();
        tap(R.id.modeL_txt);
        drag(100);
        // 600 ms of looper time lets any delayed send run before the count is compared.
        idle(600);
        assertEquals(sent, machine.received().size());
    }

    @Test
    public void model5RunsOnItsShortProtocol() {
        TattooMachine machine = TattooMachine.create(5);
        open(5);
        // The app stores the machine's mac in lower case.
        assertEquals(machine.getMac().toLowerCase(), KzlApp.mymac);
        // The server's device record is updated to the mac the app connected to.
        JobSupport.waitFor(() -> JobSupport.call("api/index/index").getAsJsonObject("data").getAsJsonArray("mydevice")
                .get(0).getAsJsonObject().get("mac").getAsString().equals(KzlApp.mymac));
        int chosen = CommonUtil.getColor(R.color.moshilvse);
        tap(R.id.modeL_txt);
        JobSupport.waitFor(() -> color(R.id.modeL_txt) == chosen);
        // Model 5 uses its own short frames for mode changes and for start, unlike the 7800 frames
        // of the other models.
        assertEquals("543300014b", last(machine));
        assertEquals(1, machine.getMode());
        tap(R.id.zantingimg);
        JobSupport.waitFor(() -> icon(R.id.zantingimg) == R.drawable.ic_pause);
        assertEquals("5431014b", last(machine));
        idle(2000);
        assertEquals(String.format("00:00:%02d", machine.getSeconds()), text(R.id.jishitxt));
        tap(R.id.zantingimg);
        JobSupport.waitFor(() -> !machine.isRunning() && icon(R.id.zantingimg) == R.drawable.kaishilan);

        // 11-byte frames: state, voltage, seconds and mode; shorter ones are ignored
        machine.sendRaw(HexUtil.hexStringToBytes("54320150000000000000"));
        idle(100);
        assertEquals("7.5V", text(R.id.dianyatxt));
        // In this 11-byte frame, 0x50 gives 8.0V, 0x0e10 = 3600 s gives 01:00:00, state 01 shows
        // the pause icon, and the mode selects the right label.
        machine.sendRaw(HexUtil.hexStringToBytes("5432015000000e10000000"));
        JobSupport.waitFor(() -> text(R.id.dianyatxt).equals("8.0V"));
        assertEquals("01:00:00", text(R.id.jishitxt));
        assertEquals(R.drawable.ic_pause, icon(R.id.zantingimg));
        assertEquals(chosen, color(R.id.modeT_txt));
    }

    @Test
    public void framesAreReassembledAndForeignOnesDropped() {
        TattooMachine machine = TattooMachine.create(6);
        open(6);
        // One frame split across two notifications; joined, they read 78001303015a01000068, so
        // 0x5a (9.0V) and running.
        machine.sendRaw(HexUtil.hexStringToBytes("78001303"));
        machine.sendRaw(HexUtil.hexStringToBytes("015a01000068"));
        JobSupport.waitFor(() -> text(R.id.dianyatxt).equals("9.0V"));
        assertEquals(R.drawable.ic_pause, icon(R.id.zantingimg));
        // two frames in one notification, then a frame with the start of the next
        machine.sendRaw(HexUtil.hexStringToBytes("78001303015000000068" + "78001503010e10000068"));
        // The first frame of the pair stops the machine at 0x50 (8.0V); the second carries 0x0e10
        // = 3600 s.
        JobSupport.waitFor(() -> text(R.id.jishitxt).equals("01:00:00"));
        assertEquals("8.0V", text(R.id.dianyatxt));
        assertEquals(R.drawable.kaishilan, icon(R.id.zantingimg));
        // The trailing 780015 joins the next notification into 7800150301001e000068, so 0x1e = 30
        // s; the first frame sets 0x46 (7.0V).
        machine.sendRaw(HexUtil.hexStringToBytes("78001303014600000068" + "780015"));
        machine.sendRaw(HexUtil.hexStringToBytes("0301001e000068"));
        JobSupport.waitFor(() -> text(R.id.jishitxt).equals("00:00:30"));
        assertEquals("7.0V", text(R.id.dianyatxt));
        // not starting 7800, or not ending 000068: dropped
        machine.sendRaw(HexUtil.hexStringToBytes("5a001303015000000068"));
        machine.sendRaw(HexUtil.hexStringToBytes("78001303015000000069"));
        machine.sendRaw(HexUtil.hexStringToBytes("78001503010001000068"));
        JobSupport.waitFor(() -> text(R.id.jishitxt).equals("00:00:01"));
        assertEquals("7.0V", text(R.id.dianyatxt));
    }

    @Test
    public void checkOutSettlesTheOrderAndRecordsTheUse() {
        TattooMachine machine = TattooMachine.create(4);
        home(4);
        // An order created through the server; its sn is checked against the settled list at the
        // end.
        String sn = JobSupport.newOrder("Ink client", "0.00", "100.00").get("sn").getAsString();
        DinglistActivity orders = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.dingxuan_listview);
        JobSupport.waitFor(() -> list.getChildCount() > 0);
        // Tapping the order row starts the bench with that order's intent, which connect then
        // opens.
        list.getChildAt(0).performClick();
        connect(shadowOf(orders).getNextStartedActivity());
        // Opened from an order, the bench shows its image chooser.
        assertEquals(View.VISIBLE, bench.findViewById(R.id.choosetupianlayout).getVisibility());
        tap(R.id.zantingimg);
        JobSupport.waitFor(machine::isRunning);
        // After 61 s the minutes field reads 01 and the seconds field reads the remainder. For
        // example, 61 gives 00:01:01.
        idle(61000);
        int seconds = machine.getSeconds();
        assertEquals(String.format("00:01:%02d", seconds - 60), text(R.id.jishitxt));

        // The money button starts settlement with the elapsed seconds as a string and stops the
        // machine; the last frame has 00 in the run-state place.
        tap(R.id.jinqianimg);
        Intent settle = shadowOf(bench).getNextStartedActivity();
        assertEquals("" + seconds, settle.getStringExtra("islongtime"));
        JobSupport.waitFor(() -> !machine.isRunning());
        assertEquals("78002303014b00000068", last(machine));
        // Saving the settlement disconnects the machine and records the order and the device use.
        Robolectric.buildActivity(JiesuanaddActivity.class, settle).setup().get()
                .findViewById(R.id.kehusavelayout).performClick();
        JobSupport.waitFor(() -> !machine.isConnected());
        JsonObject settled = JobSupport.call("api/order/settlelists", "page_no", "1", "page_size", "10")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals(sn, settled.get("sn").getAsString());
        assertEquals(seconds, settled.get("time_long").getAsInt());
        JsonObject use = JobSupport.call("api/use_device_record/lists", "page_no", "1", "page_size", "10")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals(seconds, use.get("timelong").getAsInt());
        assertEquals(7, use.get("avg_power").getAsInt());
        // After settlement the bench timer is back at zero.
        assertEquals("00:00:00", text(R.id.jishitxt));
    }

    @Test
    public void firmwareCheckWithoutAnUpdateOffersNone() {
        TattooMachine.create(2);
        open(2);
        Dialog dialog = firmwareDialog();
        // Model 2 has no newer firmware, so the dialog shows only the name, mac and version.
        assertEquals(List.of("Pen P2", "c0:5f:50:00:00:02", "20250101"), JobSupport.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void firmwareUpdateOfACh573MachineShowsProgress() {
        TattooMachine machine = TattooMachine.create(4);
        open(4);
        Dialog dialog = firmwareDialog();
        // Model 4 has an update, so two empty texts and an "Upgrade" label appear after the
        // version.
        assertEquals(List.of("Pen P4", "c0:5f:50:00:00:04", "20250101", "", "", "Upgrade"),
                JobSupport.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.quedingseach).performClick();
        String done = bench.getString(R.string.me_shengjiwancheng);
        JobSupport.waitFor(() -> ShadowToast.showedToast(done));
        // After the completion toast the progress text reads 100% and the version reads the new
        // one.
        assertEquals(bench.getString(R.string.me_zhengzaishenji) + ": 100%",
                ((TextView) dialog.findViewById(R.id.jingdutxt)).getText().toString());
        assertEquals(List.of("Pen P4", "c0:5f:50:00:00:04", "20250604"), JobSupport.texts(dialog.getWindow().getDecorView()));
        // After flashing, the machine reports that it runs image 'B', and its flash holds the sent
        // bytes.
        assertEquals('B', machine.getRunningImage());
        assertEquals("PLACEHOLDER, NOT FIRMWARE: device 4", new String(machine.readFlash(0x5008, 35)));
    }

    @Test
    public void firmwareUpdateOfModel5SendsTheDownloadedFile() throws Exception {
        TattooMachine machine = TattooMachine.create(5);
        open(5);
        firmwareDialog().findViewById(R.id.quedingseach).performClick();
        // Waits until the machine has received a whole update before comparing.
        JobSupport.waitFor(() -> machine.getReceivedUpdate() != null);
        // The file is downloaded again from the app's server address and compared byte for byte;
        // try-with-resources closes the stream.
        try (InputStream file = new URL(KzlApp.myappurl + "/firmware/5/fw_20250604.bin").openStream()) {
            assertArrayEquals(file.readAllBytes(), machine.getReceivedUpdate());
        }
    }
}
