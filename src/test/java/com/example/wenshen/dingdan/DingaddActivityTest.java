/*
 * Runs the order-adding screen against the stub server in three ways: a save with a picked
 * customer, an uploaded photo and an hourly price; a save whose reply is an HTML error page; and
 * failed customer loads in its picker. Each test logs in again through JobSupport and seeds data
 * with call before building the activity. The first test then reads the server's order list back
 * to check the values that were stored, not only what the screen showed.
 */
package com.example.wenshen.dingdan;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.oneReply;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;


import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.utils.CommonUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** Adding an order (job E2) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DingaddActivityTest {

    @Test
    public void addsAnHourlyOrderWithAnUploadedImage() throws Exception {
        JobSupport.loginNew(false);
        // The customer is created on the server before the activity starts, so the picker's first
        // load already contains her.
        call("api/customer/add", "name", "Bea", "mobile", "", "sex", "2", "age", "25", "remark", "");
        DingaddActivity a = Robolectric.buildActivity(DingaddActivity.class).setup().get();

        // pick the customer
        a.findViewById(R.id.addyuyue_kehulayout).performClick();
        ListView customers = a.findViewById(R.id.kehuxuan_listview);
        // The picker loads asynchronously; rowWith returns null until a row shows the name, so the
        // wait ends when Bea's row appears.
        waitFor(() -> rowWith(customers, "Bea") != null);
        rowWith(customers, "Bea").performClick();
        assertEquals("Bea", a.nametxt.getText().toString());

        // no image yet: refused
        a.findViewById(R.id.kehusavelayout).performClick();
        // Saving without an image is refused with a toast, and the activity stays open.
        assertEquals(CommonUtil.getString(R.string.ding_shangwenshentu), ShadowToast.getTextOfLatestToast());

        // the picker returns a photo, which is uploaded
        waitFor(() -> true);
        a.findViewById(R.id.adddingdan_imagelayout).performClick();
        // The image picker was started for a result. The test writes an 8x8 PNG to the cache and
        // returns its path under SELECT_RESULT, a single-entry list.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), "tattoo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelector.SELECT_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // avalurl is filled only when the upload answers, and a save needs it.
        waitFor(() -> a.avalurl != null);

        // hourly price, deposit, remark; save
        a.findViewById(R.id.kehunvlayout).performClick();
        ((EditText) a.findViewById(R.id.addyuyue_age)).setText("80");
        ((EditText) a.findViewById(R.id.adddingyufutx)).setText("50");
        ((EditText) a.findViewById(R.id.addyuyue_beizhu)).setText("sleeve");
        waitFor(() -> true);
        a.findViewById(R.id.kehusavelayout).performClick();
        // A successful save finishes the activity and shows the saved toast.
        waitFor(a::isFinishing);
        assertEquals(CommonUtil.getString(R.string.kehu_yibaocun), ShadowToast.getTextOfLatestToast());

        JsonObject order = call("api/order/lists").getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals("Bea", order.get("name").getAsString());
        // The amount typed into addyuyue_age is stored as single_price while once_price stays
        // 0.00, which is the hourly case the kehunvlayout click selects.
        assertEquals("0.00", order.get("once_price").getAsString());
        assertEquals("80.00", order.get("single_price").getAsString());
        assertEquals("50.00", order.get("pre_money").getAsString());
        assertEquals("sleeve", order.get("remark").getAsString());
        // The stored image is the URL the upload returned, under the server's uploads path.
        assertTrue(order.get("image").getAsString().startsWith(KzlApp.myappurl + "/uploads/"));
    }

    @Test
    public void aSaveAnsweredWithAnErrorPageSaysTheServerFailed() throws IOException {
        JobSupport.loginNew(false);
        DingaddActivity a = Robolectric.buildActivity(DingaddActivity.class).setup().get();
        // The name and image URL are set directly, skipping the picker and upload, so only the
        // save request is exercised.
        a.nametxt.setText("Bea");
        a.avalurl = KzlApp.myappurl + "/uploads/customer.png";
        ((EditText) a.findViewById(R.id.addyuyue_age)).setText("80");
        // oneReply answers the next request with status 200 but an HTML body; the screen has to
        // treat it as a server failure, show that toast and stay open.
        oneReply(200, "<html><body>502 Bad Gateway</body></html>", () -> {
            a.findViewById(R.id.kehusavelayout).performClick();
            waitFor(() -> ShadowToast.showedToast(a.getString(R.string.login_fuwuyichang)));
        });
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedCustomerLoadsSaySoAndEndTheirSpinnerAndFooter() {
        JobSupport.loginNew(false);
        // Eleven customers give the picker further rows for the helper's load-more step to fetch.
        for (int i = 0; i < 11; i++) {
            call("api/customer/add", "name", "Client " + i, "mobile", "", "sex", "1", "age", "30", "remark", "");
        }
        DingaddActivity a = Robolectric.buildActivity(DingaddActivity.class).setup().get();
        a.findViewById(R.id.addyuyue_kehulayout).performClick();
        JobSupport.failedLoadMoreThenRefreshPagesOn(a, a.findViewById(R.id.kehuxuan_listview), R.id.yuyueaddrefresh_layout);
        JobSupport.failedRefreshSaysSo(a, R.id.yuyueaddrefresh_layout);
    }
}
