/*
 * Robolectric tests cover the devices page on home. A new account picks a model in the catalogue,
 * the search connects a TattooMachine of that model, and the tests check the handshake frames, the
 * stored mac and version, and the server's device and use records. Further tests cover how the
 * search waits for a denied scan permission or asks again for location, how a dropped link reaches
 * both home and the workbench, and how the KzlApp fields follow incoming frames on the tick path.
 * Connection state in KzlApp is static, so it is ended before and after each test.
 */
package com.example.wenshen.wen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.utils.HexUtil;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.machine.TattooMachine;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The devices page (jobs F1, F2): a machine stand-in connected from the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class WenFragmentTest {

    /**
     * Set by home(); tapModel and the tests read their views from it.
     */
    private HomeActivity home;

    /**
     * Clears leftover connection state before each test and this test's state after it.
     */
    @Before
    @After
    public void endBluetooth() {
        JobSupport.endBluetooth();
    }

    /** Home for a new account, with the machine screens' permissions. */
    private void home() {
        JobSupport.loginNew(false);
        JobSupport.grantBluetooth();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The catalogue rows are built from KzlApp.alldevice_list, so tapModel waits for it to
        // load.
        JobSupport.waitFor(() -> !KzlApp.alldevice_list.isEmpty());
    }

    /** Taps the model's catalogue row, which searches for the machine. */
    private void tapModel(int model) {
        // A new account starts with no device rows; the connected machine is the one row checked
        // later.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.home_shebei_recyclerview)).getAdapter().getItemCount());
        // Switches home to the catalogue list.
        home.findViewById(R.id.qiehuantap).performClick();
        ListView catalogue = home.findViewById(R.id.wdshelistview);
        JobSupport.waitFor(() -> catalogue.getChildCount() > 0);
        // The row index is the model's position in alldevice_list, so it relies on the list view
        // keeping that order with the row laid out. An absent model ends in
        // IndexOutOfBoundsException.
        int row = 0;
        while (KzlApp.alldevice_list.get(row).getId() != model) {
            row++;
        }
        catalogue.getChildAt(row).performClick();
        JobSupport.waitFor(() -> true);
    }

    /** Home for a new account; taps the model's catalogue row and waits for the handshake's end. */
    private void connect(int model) {
        home();
        tapModel(model);
        JobSupport.waitFor(() -> !KzlApp.mymac.isEmpty());
        // After the looper time passes, connecting records one device use on the server, and the
        // wait checks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        JobSupport.waitFor(() -> JobSupport.call("api/use_device_record/lists", "page_no", "1", "page_size", "10")
                .getAsJsonObject("data").get("count").getAsInt() == 1);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void devicesPageConnectsAMachineAndBothScreensSeeItDrop() {
        TattooMachine machine = TattooMachine.create(4);
        connect(4);
        // The catalogue lists 9 models.
        assertEquals(9, ((ListView) home.findViewById(R.id.wdshelistview)).getAdapter().getCount());
        // The default handshake sends these six frames in this order.
        assertEquals(List.of("7800010102000068", "7800130101000068", "7800150101000068", "7800130102000068",
                "7800160101000068", "7800010103000068"), machine.received());
        assertEquals(machine.getMac().toLowerCase(), KzlApp.mymac);
        assertEquals("20250101", KzlApp.myversion);
        JsonObject mine = JobSupport.call("api/index/index").getAsJsonObject("data").getAsJsonArray("mydevice")
                .get(0).getAsJsonObject();
        assertEquals(4, mine.get("device_id").getAsInt());
        assertEquals(KzlApp.mymac, mine.get("mac").getAsString());
        RecyclerView devices = home.findViewById(R.id.home_shebei_recyclerview);
        // The connected machine appears as the one device row, with its Bluetooth-on icon.
        JobSupport.waitFor(() -> devices.getChildCount() == 1
                && icon(devices.getChildAt(0).findViewById(R.id.itemlanya)) == R.drawable.ic_bluetooth_on);
        assertEquals(List.of("Pen P4"), JobSupport.texts(devices.getChildAt(0)));

        home.findViewById(R.id.gongzhuolayout).performClick();
        // The bench opened after the connection shows the link icon as connected without any tap.
        TattoActivity bench = Robolectric.buildActivity(TattoActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        ImageView link = bench.findViewById(R.id.lanyanimg);
        assertEquals(R.drawable.lanyayilian, icon(link));
        // Dropping the link changes the bench icon and shows a toast. It also clears
        // KzlApp.shifoulianjie and turns the home row's icon off.
        machine.dropLink();
        JobSupport.waitFor(() -> icon(link) == R.drawable.lanyaweilian);
        assertTrue(ShadowToast.showedToast(bench.getString(R.string.shebei_duankai)));
        assertFalse(KzlApp.shifoulianjie);
        JobSupport.waitFor(() -> icon(devices.getChildAt(0).findViewById(R.id.itemlanya)) == R.drawable.ic_bluetooth_off);
    }

    @Test
    public void searchWithoutTheScanPermissionWaitsForIt() {
        TattooMachine.create(4);
        home();
        // Only the scan permission is revoked; tapping the model then leaves the retry text and
        // requests it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        tapModel(4);
        TextView search = home.findViewById(R.id.wenshen_searctxt);
        assertEquals(home.getString(R.string.shebei_chongshi), search.getText().toString());
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        JobSupport.grantBluetooth();
        search.performClick();
        JobSupport.waitFor(() -> !KzlApp.mymac.isEmpty());
    }

    @Test
    public void searchAsksAgainForALocationPermissionDeniedOnce() {
        TattooMachine.create(4);
        home();
        // Location is denied, but the system says the rationale should be shown, so the search
        // requests it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        tapModel(4);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tickPathHandshakeAndFrameReassembly() {
        TattooMachine machine = TattooMachine.create(4);
        // On the tick path the handshake begins with an extra 780031 frame and ends without the
        // final 7800010103000068 frame of the default order.
        machine.setTickPath(true);
        connect(4);
        assertEquals(List.of("780031020101000068", "7800010102000068", "7800130101000068", "7800150101000068",
                "7800130102000068", "7800160101000068"), machine.received());
        assertEquals(machine.getMac().toLowerCase(), KzlApp.mymac);
        machine.sendRaw(HexUtil.hexStringToBytes("78001303"));
        machine.sendRaw(HexUtil.hexStringToBytes("015a01000068"));
        // The same frames as the bench test, checked through KzlApp fields: dianyaindex holds the
        // voltage byte, isqidong the run flag, and totalTime the seconds.
        JobSupport.waitFor(() -> KzlApp.dianyaindex == 0x5a);
        assertTrue(KzlApp.isqidong);
        machine.sendRaw(HexUtil.hexStringToBytes("78001303015000000068" + "78001503010e10000068"));
        JobSupport.waitFor(() -> KzlApp.totalTime == 3600);
        assertEquals(0x50, KzlApp.dianyaindex);
        assertFalse(KzlApp.isqidong);
        machine.sendRaw(HexUtil.hexStringToBytes("78001303014600000068" + "780015"));
        machine.sendRaw(HexUtil.hexStringToBytes("0301001e000068"));
        JobSupport.waitFor(() -> KzlApp.totalTime == 30);
        assertEquals(0x46, KzlApp.dianyaindex);
        machine.sendRaw(HexUtil.hexStringToBytes("5a001303015000000068"));
        machine.sendRaw(HexUtil.hexStringToBytes("78001303015000000069"));
        machine.sendRaw(HexUtil.hexStringToBytes("78001503010001000068"));
        // The two malformed frames are dropped, so dianyaindex stays 0x46 while the valid third
        // frame sets totalTime to 1.
        JobSupport.waitFor(() -> KzlApp.totalTime == 1);
        assertEquals(0x46, KzlApp.dianyaindex);
    }
}
