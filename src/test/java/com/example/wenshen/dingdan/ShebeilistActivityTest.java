/*
 * Checks the device library screen, which shows catalogue groups whose rows each hold a nested
 * container of device cells. cell finds a device's cell through its group row. mine reads the
 * account's own devices straight from the server, so a test can compare a tap on screen with what
 * was stored. The tests cover toggling a device into and out of the account, a failed refresh, and
 * a successful reply that carries no data.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.texts;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.JobSupport.oneReply;
import static com.example.wenshen.JobSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

/** The device library (job E6) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShebeilistActivityTest {

    /** The shown catalogue cell of the device with this name, or null. */
    static View cell(ListView list, String name) {
        // The lookup has two steps: first the group row whose texts include the name, then the
        // child of that row's nested container whose texts include it. It returns null if either
        // step finds nothing, so waitFor can poll it before the list has loaded.
        View row = rowWith(list, name);
        ViewGroup cells = row == null ? null : row.findViewById(R.id.shebei_recycleview);
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            if (texts(cells.getChildAt(i)).contains(name)) {
                return cells.getChildAt(i);
            }
        }
        return null;
    }

    static JsonArray mine() {
        // Reads the account's devices from the index endpoint rather than from the screen, so the
        // assertions check what the server stored.
        return call("api/index/index").getAsJsonObject("data").getAsJsonArray("mydevice");
    }

    @Test
    public void addsAndRemovesADeviceOfMine() {
        JobSupport.loginNew(false);
        ShebeilistActivity a = Robolectric.buildActivity(ShebeilistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.shebei_list);
        waitFor(() -> cell(list, "Pen P1") != null);
        assertTrue(texts(list).containsAll(Arrays.asList("Pens", "Power boxes", "Printers", "Box B7")));

        // The first tap stores a device that is not yet owned, so the server list then holds one
        // entry with device id 1.
        cell(list, "Pen P1").findViewById(R.id.shebei_addbtn).performClick();
        waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine().size());
        assertEquals(1, mine().get(0).getAsJsonObject().get("device_id").getAsInt());

        // The latest toast is cleared so that the next wait sees only the toast from the second
        // tap, which has the same text. waitFor with an always-true condition lets pending work
        // run first.
        ShadowToast.reset();
        waitFor(() -> true);
        // A second tap on the same button removes the device, which leaves the server list empty.
        cell(list, "Pen P1").findViewById(R.id.shebei_addbtn).performClick();
        waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mine().size());
    }

    @Test
    public void aFailedRefreshEndsTheSpinnerAndSaysSo() {
        JobSupport.loginNew(false);
        ShebeilistActivity a = Robolectric.buildActivity(ShebeilistActivity.class).setup().get();
        waitFor(() -> cell(a.findViewById(R.id.shebei_list), "Pen P1") != null);
        JobSupport.failedRefreshSaysSo(a, R.id.yuyuerefresh_layout);
    }

    @Test
    public void aSuccessWithoutDataEmptiesTheList() throws IOException {
        JobSupport.loginNew(false);
        ShebeilistActivity a = Robolectric.buildActivity(ShebeilistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.shebei_list);
        waitFor(() -> cell(list, "Pen P1") != null);
        // The one stubbed reply reports success but has null data. The refresh then leaves the
        // list with no rows instead of keeping the old ones.
        oneReply(200, "{\"code\":1,\"msg\":\"\",\"data\":null}", () -> pull(a.findViewById(R.id.yuyuerefresh_layout)));
        waitFor(() -> true);
        assertEquals(0, list.getCount());
    }
}
