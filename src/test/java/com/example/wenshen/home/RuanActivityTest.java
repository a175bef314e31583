/*
 * Checks the firmware upgrade screen against simulated machines. upgrade drives one full run: it
 * loads the device catalogue through the home screen, opens the screen for a version id, records
 * every progress text while the update runs, and checks the versions and texts at the end. Each
 * test creates its machine before calling upgrade, then checks what that machine received.
 */
package com.example.wenshen.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.machine.TattooMachine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The firmware upgrade screen (job G4): a version's machine connected and updated from it. */
@RunWith(RobolectricTestRunner.class)
public class RuanActivityTest {

    /**
     * Runs both before and after each test, so Bluetooth state from one test doesn't reach the
     * next.
     */
    @Before
    @After
    public void endBluetooth() {
        JobSupport.endBluetooth();
    }

    /**
     * Opens the screen of the version (after home, which loads the catalogue), checks the versions
     * shown, taps upgrade and checks the progress the screen shows until the update ends.
     */
    private static void upgrade(int versionId, String device) {
        JobSupport.loginNew(false);
        JobSupport.grantBluetooth();
        // The home screen is built only so that it loads the catalogue into KzlApp.alldevice_list
        // before the upgrade screen opens.
        Robolectric.buildActivity(HomeActivity.class).setup();
        JobSupport.waitFor(() -> !KzlApp.alldevice_list.isEmpty());
        RuanActivity ruan = Robolectric.buildActivity(RuanActivity.class, new Intent().putExtra("mydangid", versionId))
                .setup().get();
        TextView newest = ruan.findViewById(R.id.gengzuixintxt);
        // The version texts arrive asynchronously. Before the upgrade the current-version field is
        // still empty.
        JobSupport.waitFor(() -> newest.length() > 0);
        assertEquals("V1.5", newest.getText().toString());
        assertEquals(device, ((TextView) ruan.findViewById(R.id.gengshipeixt)).getText().toString());
        assertEquals("", ((TextView) ruan.findViewById(R.id.gengdqiantxt)).getText().toString());

        List<String> shown = new ArrayList<>();
        ((TextView) ruan.findViewById(R.id.dangqinjindu)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
        ruan.findViewById(R.id.upgengxing).performClick();
        String done = ruan.getString(R.string.me_shengjiwancheng);
        // The completion toast marks the end of the run. The current-version field and the last
        // recorded text are checked after it.
        JobSupport.waitFor(() -> ShadowToast.showedToast(done));
        assertEquals("20250604", ((TextView) ruan.findViewById(R.id.gengdqiantxt)).getText().toString());
        assertEquals(done, shown.get(shown.size() - 1));
        String upgrading = ruan.getString(R.string.me_zhengzaishenji);
        assertTrue(shown.contains(upgrading + ": 100%"));
        // The pattern accepts 1 to 99 percent, so at least one step between the start and the end
        // must have been shown besides 100%.
        assertTrue(shown.stream().anyMatch(t -> t.matches(upgrading + ": [1-9][0-9]?%")));
    }

    @Test
    public void connectsAndUpgradesACh573MachineWithProgress() {
        // The simulated machine must exist before the screen starts to connect.
        TattooMachine machine = TattooMachine.create(4);
        upgrade(3, "Pen P4");
        // Checks that the machine switched its running image and that its flash holds the data
        // sent for device 4.
        assertEquals('B', machine.getRunningImage());
        assertEquals("PLACEHOLDER, NOT FIRMWARE: device 4", new String(machine.readFlash(0x5008, 35)));
    }

    @Test
    public void connectsAndUpgradesModel5WithProgress() throws Exception {
        TattooMachine machine = TattooMachine.create(5);
        upgrade(4, "Pen P5");
        // The bytes the machine received must match the server's firmware file for model 5
        // exactly.
        try (InputStream file = new URL(KzlApp.myappurl + "/firmware/5/fw_20250604.bin").openStream()) {
            assertArrayEquals(file.readAllBytes(), machine.getReceivedUpdate());
        }
    }
}
