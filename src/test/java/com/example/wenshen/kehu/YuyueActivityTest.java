/*
 * Tests the booking list screen against the stub server: paging and refresh, failed loads, status
 * changes and deletion. Helpers book a customer on a fixed day through call and read the server's
 * booking list. The list helper opens the screen and waits for a given number of rows. Row
 * reading, clicks and swipes come from the customer list tests.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.kehu.KehuActivityTest.click;
import static com.example.wenshen.kehu.KehuActivityTest.customer;
import static com.example.wenshen.JobSupport.pull;
import static com.example.wenshen.kehu.KehuActivityTest.rows;
import static com.example.wenshen.kehu.KehuActivityTest.swipeDelete;
import static com.example.wenshen.kehu.KehuActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The booking list (jobs C8, C9, C12). */
@RunWith(RobolectricTestRunner.class)
public class YuyueActivityTest {

    /** Books the customer on 2030-01-01 at the hour, for the minutes, and returns the booking id. */
    static int booking(int customer, int hour, int minutes, String remark) {
        // The hour is zero-padded, so 9 becomes 09:00. The returned id relies on the booking just
        // added being first in the server's list.
        call("api/booking/add", "customer", "" + customer, "work_time", String.format("2030-01-01 %02d:00", hour),
                "time_long", "" + minutes, "remark", remark);
        return bookings().get(0).getAsJsonObject().get("id").getAsInt();
    }

    static JsonArray bookings() {
        return call("api/booking/lists").getAsJsonObject("data").getAsJsonArray("lists");
    }

    private static YuyueActivity list(int rowsShown) {
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView list = a.findViewById(R.id.yuyue_listview);
        waitFor(() -> rows(list, R.id.yuyuenick_item).size() == rowsShown);
        return a;
    }

    @Test
    public void bookingsPageAndRefresh() {
        JobSupport.loginNew(false);
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView list = a.findViewById(R.id.yuyue_listview);
        // An empty account shows one 'no data' footer, and the refresh below must not add another.
        waitFor(() -> list.getFooterViewsCount() == 1);
        pull(a.findViewById(R.id.yuyuerefresh_layout));
        assertEquals("one 'no data' footer", 1, list.getFooterViewsCount());
        int ann = customer("Ann", "");
        // Twelve bookings give a first page of ten and a second page of two.
        for (int hour = 1; hour <= 12; hour++) {
            booking(ann, hour, 90, "");
        }
        pull(a.findViewById(R.id.yuyuerefresh_layout));
        assertEquals(10, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("Ann", text(first, R.id.yuyuenick_item));
        // All twelve bookings belong to Ann, and the row shows that count.
        assertEquals("12 visit(s)", text(first, R.id.yuyuecishu_item));
        // The end time is the start plus the length: 12:00 plus 90 minutes gives 13:30.
        assertEquals("2030-01-01 12:00 - 13:30", text(first, R.id.yuyueshijian_item));
        assertEquals("90 min", text(first, R.id.yuyueshichangtxt));
        assertEquals("Booked", text(first, R.id.yuyuezhuagtai));
        list.setSelection(9);
        // Ten rows, plus two, plus the 'no more' footer make 13.
        waitFor(() -> list.getCount() == 13);
        assertEquals("only the 'no more' footer", 1, list.getFooterViewsCount());
    }

    @Test
    public void failedLoadsStopTheSpinnerAndFooter() {
        JobSupport.loginNew(false);
        int ann = customer("Ann", "");
        for (int hour = 1; hour <= 12; hour++) {
            booking(ann, hour, 90, "");
        }
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView list = a.findViewById(R.id.yuyue_listview);
        waitFor(() -> list.getCount() == 10);
        SwipeRefreshLayout refresh = a.findViewById(R.id.yuyuerefresh_layout);
        // The second page fails while offline, and that must lead to a single toast with no footer
        // left behind.
        JobSupport.offline(() -> {
            list.setSelection(9);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
        });
        assertEquals("Service error, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("no loading footer", 0, list.getFooterViewsCount());
        list.setSelection(0);
        pull(refresh); // a refresh opens paging again
        JobSupport.offline(() -> pull(refresh));
        list.setSelection(9); // the failed reload left page 1 next: it is not added again
        // Waits a fixed second so that any page load triggered by the selection has time to land
        // before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(10, list.getCount());
        // A successful refresh makes paging work again: 10 + 2 rows + the footer make 13.
        pull(refresh);
        list.setSelection(9);
        waitFor(() -> list.getCount() == 13);
        assertEquals("only the 'no more' footer", 1, list.getFooterViewsCount());
    }

    @Test
    public void statusChangeToNoShow() {
        JobSupport.loginNew(false);
        booking(customer("Ann", ""), 10, 60, "");
        YuyueActivity a = list(1);
        View row = ((ListView) a.findViewById(R.id.yuyue_listview)).getChildAt(0);
        click(row.findViewById(R.id.yuyuezhuangtailayout));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second choice sets is_show to 3 on the server.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        waitFor(() -> bookings().get(0).getAsJsonObject().get("is_show").getAsInt() == 3);
        waitFor(() -> text(row, R.id.yuyuezhuagtai).equals("Customer did not come"));
        // With that status, the edit image is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.yuyuebianjiimg).getVisibility());
    }

    @Test
    public void statusChangeRejectedKeepsTheStatus() {
        JobSupport.loginNew(false);
        int id = booking(customer("Ann", ""), 10, 60, "");
        YuyueActivity a = list(1);
        View row = ((ListView) a.findViewById(R.id.yuyue_listview)).getChildAt(0);
        // The booking is deleted on the server behind the open screen, so the status change must
        // fail.
        call("api/booking/delete", "id", "" + id);
        click(row.findViewById(R.id.yuyuezhuangtailayout));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // The server's message is shown, and the row keeps its old status.
        waitFor(() -> "Booking not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Booked", text(row, R.id.yuyuezhuagtai));
    }

    @Test
    public void swipeDeleteBooking() {
        JobSupport.loginNew(false);
        int ann = customer("Ann", "");
        int early = booking(ann, 9, 60, "");
        booking(ann, 15, 60, "");
        YuyueActivity a = list(2);
        ListView list = a.findViewById(R.id.yuyue_listview);
        // Row 0 is the 15:00 booking, added last. It leaves the list at once, before the server is
        // checked.
        swipeDelete(list, 0);
        assertEquals(List.of("Ann"), rows(list, R.id.yuyuenick_item));
        assertEquals("2030-01-01 09:00 - 10:00", text(list.getChildAt(0), R.id.yuyueshijian_item));
        waitFor(() -> bookings().size() == 1);
        assertEquals(early, bookings().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void failedDeleteBringsTheBookingBack() {
        JobSupport.loginNew(false);
        booking(customer("Ann", ""), 9, 60, "");
        YuyueActivity a = list(1);
        ListView list = a.findViewById(R.id.yuyue_listview);
        View delete = list.getChildAt(0).findViewById(R.id.delete);
        // The delete view is clicked directly, with no swipe, while offline.
        JobSupport.offline(delete::performClick);
        waitFor(() -> "Service error, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // The row comes back after the failure, and the server still holds the booking.
        waitFor(() -> rows(list, R.id.yuyuenick_item).equals(List.of("Ann")));
        assertEquals(1, bookings().size());
    }
}
