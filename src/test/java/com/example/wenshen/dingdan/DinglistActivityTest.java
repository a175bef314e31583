/*
 * Checks the order list screen against the stub server. A created order appears as a row by its
 * number and customer name, and tapping it opens TattoActivity with that order stored in KzlApp.
 * Empty refreshes and a failed load-more go through shared JobSupport helpers. tearDown clears the
 * two static order fields that the tap sets, because they outlive the activity.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.wen.TattoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order list (job E1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DinglistActivityTest {

    @After
    public void tearDown() {
        // The row tap writes these statics, and a later screen in another test would otherwise see
        // an order in progress.
        KzlApp.shifoudingdan = false;
        KzlApp.dingdata = null;
    }

    @Test
    public void listsMyOrdersAndOpensOneOnTheWorkbench() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Ann", "300", "0");
        DinglistActivity a = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        // A row labels its order as the order-number string, one space, then the sn the server
        // assigned.
        String sn = CommonUtil.getString(R.string.ding_dingbianhao) + " " + order.get("sn").getAsString();
        waitFor(() -> rowWith(list, sn) != null);
        assertTrue(JobSupport.texts(rowWith(list, sn)).contains("Ann"));

        // The tap starts TattoActivity and stores the row's order, with its sn and image, as the
        // current order.
        rowWith(list, sn).performClick();
        assertEquals(TattoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KzlApp.shifoudingdan);
        assertEquals(order.get("sn").getAsString(), KzlApp.dingdata.getSn());
        assertEquals(order.get("image").getAsString(), KzlApp.dingdata.getImage());
    }

    @Test
    public void refreshesOfNoOrdersShowOneEmptyRowAndAFailedOneEndsItsSpinner() {
        JobSupport.loginNew(false);
        DinglistActivity a = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        JobSupport.emptyListRefreshes(a, R.id.dingxuan_listview, R.id.yuyuerefresh_layout);
    }

    @Test
    public void failedLoadMoreSaysSoAndEndsItsFooter() {
        JobSupport.loginNew(false);
        // Eleven orders give the list further rows for the failed load-more to target.
        for (int i = 0; i < 11; i++) {
            JobSupport.newOrder("Client " + i, "100", "0");
        }
        DinglistActivity a = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        JobSupport.failedLoadMoreThenRefreshPagesOn(a, a.findViewById(R.id.dingxuan_listview), R.id.yuyuerefresh_layout);
    }
}
