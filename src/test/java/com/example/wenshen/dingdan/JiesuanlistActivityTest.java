/*
 * Checks the settlement list screen against the stub server, and each test first logs in a new
 * account through JobSupport. One test settles an order through the API and then reads the texts
 * of the matching row. The other two pass the built activity, its list id and its refresh-layout
 * id to shared JobSupport helpers that drive the empty-refresh and failed-load-more cases.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.texts;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The settlement list (job E4) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JiesuanlistActivityTest {

    @Test
    public void listsMySettlements() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Eve", "200", "0");
        // The settlement is posted before the activity is built, so the screen's first load
        // already includes it.
        call("api/order/settle", "order_id", order.get("sn").getAsString(), "customer_id", order.get("customer_id").getAsString(),
                "time_long", "3725", "settle_money", "120", "is_show", "1", "remark", "lines");
        // setup() runs the activity through create, start and resume, which starts its first
        // request.
        JiesuanlistActivity a = Robolectric.buildActivity(JiesuanlistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        waitFor(() -> rowWith(list, "Eve") != null);
        // A time length of 3725 seconds is 1 hour, 2 minutes and 5 seconds, so it shows as
        // 01:02:05. The settled money 120 is shown with two decimals after KzlApp.huobi, and the
        // remark is shown after its label.
        assertTrue(texts(rowWith(list, "Eve")).containsAll(Arrays.asList("订单编号：" + order.get("sn").getAsString(),
                KzlApp.huobi + " 120.00", "01:02:05", "备注：lines")));
    }

    @Test
    public void refreshesOfNoneShowOneEmptyRowAndAFailedOneEndsItsSpinner() {
        JobSupport.loginNew(false);
        JiesuanlistActivity a = Robolectric.buildActivity(JiesuanlistActivity.class).setup().get();
        JobSupport.emptyListRefreshes(a, R.id.dingxuan_listview, R.id.yuyuerefresh_layout);
    }

    @Test
    public void failedLoadMoreSaysSoAndEndsItsFooter() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Eve", "200", "0");
        // Eleven settlements of the same order are posted before the screen opens, which gives the
        // list enough entries for the helper's load-more step to request more.
        for (int i = 0; i < 11; i++) {
            call("api/order/settle", "order_id", order.get("sn").getAsString(), "time_long", "60", "settle_money", "10",
                    "is_show", "1", "remark", "");
        }
        JiesuanlistActivity a = Robolectric.buildActivity(JiesuanlistActivity.class).setup().get();
        JobSupport.failedLoadMoreThenRefreshPagesOn(a, a.findViewById(R.id.dingxuan_listview), R.id.yuyuerefresh_layout);
    }
}
