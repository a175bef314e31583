/*
 * Tests the settling screen as the check-out starts it, and the price rules behind it. checkOut
 * copies the check-out: it puts the worked-on order and the seconds into KzlApp's statics, and
 * from 60 seconds up also passes the seconds as the islongtime extra. first reads the top row of a
 * list endpoint. The tests settle an order from check-out, compare package and hourly prices,
 * settle an order picked by customer and number, and check per-customer sums. They also cover an
 * expired login, null prices and empty or failed pages. tearDown resets the three statics checkOut
 * sets.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.texts;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.JobSupport.oneReply;
import static com.example.wenshen.JobSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Settling (job E3) as TattoActivity's check-out starts it, and the rules under it: package and
 * hourly prices, settling the order picked by its number, sums per customer.
 */
@RunWith(RobolectricTestRunner.class)
public class JiesuanaddActivityTest {

    @After
    public void tearDown() {
        KzlApp.shifoudingdan = false;
        KzlApp.dingdata = null;
        KzlApp.totalTime = 0;
    }

    /** Starts the screen as the check-out does after this many seconds of work on the order (or none). */
    static JiesuanaddActivity checkOut(JsonObject order, int seconds) {
        // A null order means no order is in progress, so the screen leaves the customer and order
        // to be picked by hand.
        KzlApp.shifoudingdan = order != null;
        KzlApp.dingdata = order == null ? null : new Gson().fromJson(order, Dingjuti.class);
        KzlApp.totalTime = seconds;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiesuanaddActivity.class);
        // Below 60 seconds no islongtime extra is passed, and KzlApp.totalTime alone carries the
        // time.
        if (seconds >= 60) {
            intent.putExtra("islongtime", "" + seconds);
        }
        return Robolectric.buildActivity(JiesuanaddActivity.class, intent).setup().get();
    }

    static JsonObject first(String path, String... params) {
        // Takes element 0 of data.lists; the tests treat that as the newest entry, as the
        // order-number lookup after adding a second order relies on.
        return call(path, params).getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
    }

    @Test
    public void settlesTheOrderWorkedOnAtCheckOut() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Cy", "300", "0");
        String sn = order.get("sn").getAsString();
        JiesuanaddActivity a = checkOut(order, 4000);
        // Here the number label is followed directly by the sn, without the space the list rows
        // put between them.
        assertEquals(CommonUtil.getString(R.string.ding_dingbianhao) + sn, a.datetxt.getText().toString());
        assertEquals("Cy", a.nametxt.getText().toString());
        assertEquals("4000", a.shichangtxt.getText().toString());
        // A package price of 300 stays 300.00 after 4000 seconds of work, so time does not change
        // it.
        assertEquals("300.00", a.shoukuantxt.getText().toString());

        a.findViewById(R.id.addjiesuan_iswanjieimage).performClick();
        a.beizhutxt.setText("outline done");
        waitFor(() -> true);
        a.findViewById(R.id.kehusavelayout).performClick();
        waitFor(a::isFinishing);
        assertEquals(JiesuanlistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Saving opens the settlement list and sends a showjiesuan broadcast.
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "showjiesuan".equals(i.getAction())));

        JsonObject settled = first("api/order/settlelists");
        assertEquals(sn, settled.get("sn").getAsString());
        assertEquals("300.00", settled.get("settle_money").getAsString());
        assertEquals(4000, settled.get("time_long").getAsInt());
        assertEquals("outline done", settled.get("remark").getAsString());
        // Settling sets the order's is_show to 2, and the customer then shows up in the customer
        // list filtered by is_show 2.
        assertEquals(2, first("api/order/lists").get("is_show").getAsInt());
        assertEquals("Cy", first("api/customer/lists", "is_show", "2").get("name").getAsString());
    }

    @Test
    public void aPackageCostsItsPriceAnHourlyOrderItsRateTimesTheTime() {
        JobSupport.loginNew(false);
        JsonObject pack = JobSupport.newOrder("Pat", "300", "0");
        JsonObject hourly = JobSupport.newOrder("Hal", "0", "80");

        DinglistActivity list = Robolectric.buildActivity(DinglistActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.dingxuan_listview);
        waitFor(() -> rowWith(rows, "Pat") != null && rowWith(rows, "Hal") != null);
        assertTrue(texts(rowWith(rows, "Pat")).contains(CommonUtil.getString(R.string.ding_dabaojia) + " " + KzlApp.huobi + " 300.00"));
        assertTrue(texts(rowWith(rows, "Hal")).contains(KzlApp.huobi + " 80.00" + CommonUtil.getString(R.string.me_meixiaoshi)));

        assertEquals("300.00", checkOut(pack, 5400).shoukuantxt.getText().toString());
        // The hourly amount is rate times hours: 80 × 5400 / 3600 = 120.0, and 80 × 60 / 3600 ≈
        // 1.33, shown as 1.3. It is a one-decimal double, unlike the two-decimal package price.
        assertEquals("120.0", checkOut(hourly, 5400).shoukuantxt.getText().toString());
        assertEquals("1.3", checkOut(hourly, 60).shoukuantxt.getText().toString());
    }

    @Test
    public void settlesThePickedOrderByItsNumberAndSumsPerCustomer() {
        JobSupport.loginNew(false);
        JsonObject done = JobSupport.newOrder("Dee", "100", "0");
        String customer = done.get("customer_id").getAsString();
        // The first order is settled directly through the API, at 3600 seconds and 100, then a
        // second order at a package price of 50 is added, so the customer has one settled and one
        // open order.
        call("api/order/settle", "order_id", done.get("sn").getAsString(), "customer_id", customer,
                "time_long", "3600", "settle_money", "100", "is_show", "1", "remark", "");
        call("api/order/add", "customer_id", customer, "image", done.get("image").getAsString(),
                "once_price", "50", "single_price", "0", "pre_money", "", "remark", "");
        String sn = first("api/order/lists").get("sn").getAsString();

        JiesuanaddActivity a = checkOut(null, 0);
        a.findViewById(R.id.kehusavelayout).performClick();
        // Saving with no customer gives the pick-customer toast; after a customer is picked, the
        // next save gives the pick-order toast.
        assertEquals(CommonUtil.getString(R.string.ding_xuankehu), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        a.findViewById(R.id.addyuyue_kehulayout).performClick();
        waitFor(() -> rowWith(a.kehulistview, "Dee") != null);
        // The customer row totals settled money and service time; the single settlement of 100
        // over 3600 seconds shows as 100.00 and 01:00:00.
        assertTrue(texts(rowWith(a.kehulistview, "Dee")).containsAll(java.util.Arrays.asList("已收款:100.00", "服务时长:01:00:00")));
        rowWith(a.kehulistview, "Dee").performClick();
        a.findViewById(R.id.kehusavelayout).performClick();
        assertEquals(CommonUtil.getString(R.string.me_xuanzhedingdan), ShadowToast.getTextOfLatestToast());

        // the customer's orders; the newer one is picked, then settled
        waitFor(() -> true);
        a.findViewById(R.id.yuyuechooedatelayout).performClick();
        String number = CommonUtil.getString(R.string.ding_dingbianhao) + " " + sn;
        String other = CommonUtil.getString(R.string.ding_dingbianhao) + " " + done.get("sn").getAsString();
        // Both of the customer's orders are listed, and the newer one, by its number, is picked.
        waitFor(() -> rowWith(a.dingxuanlistview, number) != null && rowWith(a.dingxuanlistview, other) != null);
        rowWith(a.dingxuanlistview, number).performClick();
        assertEquals("50.00", a.shoukuantxt.getText().toString());
        // A time of 1800 seconds leaves the package price of 50 unchanged.
        a.shichangtxt.setText("1800");
        waitFor(() -> true);
        a.findViewById(R.id.kehusavelayout).performClick();
        waitFor(a::isFinishing);

        JsonObject settled = first("api/order/settlelists");
        assertEquals(sn, settled.get("sn").getAsString());
        assertEquals("50.00", settled.get("settle_money").getAsString());
        JiesuanaddActivity again = checkOut(null, 0);
        again.findViewById(R.id.addyuyue_kehulayout).performClick();
        waitFor(() -> rowWith(again.kehulistview, "Dee") != null);
        // The sums now add both settlements: 100 + 50 = 150.00, and 3600 + 1800 = 5400 seconds, or
        // 01:30:00.
        assertTrue(texts(rowWith(again.kehulistview, "Dee")).containsAll(java.util.Arrays.asList("已收款:150.00", "服务时长:01:30:00")));
    }

    @Test
    public void aSettlementRefusedForAnExpiredLoginIsNotTakenAsSaved() {
        JobSupport.loginNew(false);
        JiesuanaddActivity a = checkOut(JobSupport.newOrder("Ida", "300", "0"), 4000);
        // A replaced token makes the server reject the save. The screen then goes to LoginActivity
        // and finishes without the showjiesuan broadcast a real save sends.
        SpUtil.setString("userinfo", "token", "expired");
        a.findViewById(R.id.kehusavelayout).performClick();
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "showjiesuan".equals(i.getAction())));
    }

    @Test
    public void anOrderWithoutAUnitPriceCostsNothing() {
        JobSupport.loginNew(false);
        JsonObject order = JobSupport.newOrder("Uma", "0", "0");
        // With single_price null, the screen computes 0.0 instead of failing, and it does the same
        // once once_price is also null.
        order.add("single_price", JsonNull.INSTANCE);
        assertEquals("0.0", checkOut(order, 5400).shoukuantxt.getText().toString());
        order.add("once_price", JsonNull.INSTANCE);
        assertEquals("0.0", checkOut(order, 5400).shoukuantxt.getText().toString());
    }

    @Test
    public void aCustomerPageWithoutRowsEmptiesThePickerAndFailedReloadsEndTheirSpinner() throws IOException {
        JobSupport.loginNew(false);
        JiesuanaddActivity a = checkOut(JobSupport.newOrder("Lou", "100", "0"), 0);
        a.findViewById(R.id.addyuyue_kehulayout).performClick();
        waitFor(() -> true);
        a.findViewById(R.id.yuyuechooedatelayout).performClick();
        // Both pickers are opened and loaded before their refreshes are made to fail.
        waitFor(() -> rowWith(a.kehulistview, "Lou") != null && rowWith(a.dingxuanlistview, "Lou") != null);
        JobSupport.failedRefreshSaysSo(a, R.id.kehurefresh_layout);
        JobSupport.failedRefreshSaysSo(a, R.id.dingaddrefresh_layout);

        SwipeRefreshLayout customers = a.findViewById(R.id.kehurefresh_layout);
        // The reply has code 1 and a count of 0 but no lists key; after the pull, the customer
        // picker no longer shows Lou.
        oneReply(200, "{\"code\":1,\"msg\":\"\",\"data\":{\"page_no\":1,\"count\":0}}", () -> pull(customers));
        waitFor(() -> true);
        assertNull(rowWith(a.kehulistview, "Lou"));
    }
}
