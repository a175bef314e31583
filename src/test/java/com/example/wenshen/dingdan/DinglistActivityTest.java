package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.JobSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.shadows.ShadowToast;

/** The order list (job E1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DinglistActivityTest {

    @After
    public void tearDown() {
        KzlApp.shifoudingdan = false;
        KzlApp.dingdata = null;
    }

    @Test
    public void listsMyOrdersAndOpensOneOnTheWorkbench() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Ann", "300", "0");
        DinglistActivity a = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        String sn = CommonUtil.getString(R.string.ding_dingbianhao) + " " + order.get("sn").getAsString();
        waitFor(() -> rowWith(list, sn) != null);
        assertTrue(JobSupport.texts(rowWith(list, sn)).contains("Ann"));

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
            JobSupport.newOrder("Client " + i, "100", "0");
        }
        DinglistActivity a = Robolectric.buildActivity(DinglistActivity.class).setup().get();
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
