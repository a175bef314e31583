/*
 * Checks the use-record list against the stub server, with the same three cases as the settlement
 * list: a posted record shown in its row, empty and failed refreshes, and a failed load-more. Each
 * test logs in a new account before building the activity. Records are posted before the build so
 * that the first load sees them.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.texts;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The use records (job E5) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JilulistActivityTest {

    @Test
    public void listsMyUseRecords() {
        JobSupport.loginNew(false);
        // A record for device 7 with 3725 seconds of use and an average power of 12 is posted
        // before the screen exists.
        call("api/use_device_record/add", "device_id", "7", "mac", "AA:BB:CC:DD:EE:07", "timelong", "3725", "avg_power", "12");
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        // The row is found by the device name that the stub server gives device 7. The 3725
        // seconds show as 01:02:05, and the power shows as the labelled value 12.
        waitFor(() -> rowWith(list, "Box B7") != null);
        assertTrue(texts(rowWith(list, "Box B7")).containsAll(Arrays.asList("01:02:05",
                a.getString(R.string.me_pingjungonglu) + "：12")));
    }

    @Test
    public void refreshesOfNoneShowOneEmptyRowAndAFailedOneEndsItsSpinner() {
        JobSupport.loginNew(false);
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        JobSupport.emptyListRefreshes(a, R.id.dingxuan_listview, R.id.yuyuerefresh_layout);
    }

    @Test
    public void failedLoadMoreSaysSoAndEndsItsFooter() {
        JobSupport.loginNew(false);
        // Eleven records posted before the screen opens give the list entries beyond its first
        // load, which the failed load-more step needs.
        for (int i = 0; i < 11; i++) {
            call("api/use_device_record/add", "device_id", "7", "mac", "AA:BB:CC:DD:EE:07", "timelong", "60", "avg_power", "12");
        }
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        JobSupport.failedLoadMoreThenRefreshPagesOn(a, a.findViewById(R.id.dingxuan_listview), R.id.yuyuerefresh_layout);
    }
}
