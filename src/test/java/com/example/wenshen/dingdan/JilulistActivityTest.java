package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.texts;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.JobSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The use records (job E5) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JilulistActivityTest {

    @Test
    public void listsMyUseRecords() {
        JobSupport.loginNew(false);
        call("api/use_device_record/add", "device_id", "7", "mac", "AA:BB:CC:DD:EE:07", "timelong", "3725", "avg_power", "12");
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        waitFor(() -> rowWith(list, "Box B7") != null);
        assertTrue(texts(rowWith(list, "Box B7")).containsAll(Arrays.asList("01:02:05",
                a.getString(R.string.me_pingjungonglu) + "：12")));
    }

    @Test
    public void refreshesOfNoneShowOneEmptyRowAndAFailedOneEndsItsSpinner() {
        JobSupport.loginNew(false);
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        SwipeRefreshLayout refresh = a.findViewById(R.id.yuyuerefresh_layout);
        waitFor(() -> list.getFooterViewsCount() == 1);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("one 'no data' footer", 1, list.getFooterViewsCount());
        JobSupport.offline(() -> {
            pull(refresh);
            waitFor(() -> !refresh.isRefreshing());
        });
        assertEquals(a.getString(R.string.login_fuwuyichang), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadMoreSaysSoAndEndsItsFooter() {
        JobSupport.loginNew(false);
        for (int i = 0; i < 11; i++) {
            call("api/use_device_record/add", "device_id", "7", "mac", "AA:BB:CC:DD:EE:07", "timelong", "60", "avg_power", "12");
        }
        JilulistActivity a = Robolectric.buildActivity(JilulistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        waitFor(() -> list.getCount() == 10);
        JobSupport.offline(() -> {
            list.setSelection(list.getCount() - 1);
            waitFor(() -> ShadowToast.showedToast(a.getString(R.string.login_fuwuyichang)));
        });
        assertEquals("no loading footer", 0, list.getFooterViewsCount());
        SwipeRefreshLayout refresh = a.findViewById(R.id.yuyuerefresh_layout);
        pull(refresh); // a refresh opens paging again
        waitFor(() -> !refresh.isRefreshing());
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 11);
    }
}
