/*
 * Drives the customer list screen and its fragment under Robolectric against the stub server,
 * checking the in-service and completed tabs, paging, pull-to-refresh, swipe and search deletion,
 * calling, failure handling and the reload broadcast. Static helpers seed customers through call
 * and read customer names back from the server. Other helpers work the UI: click and drag idle the
 * main looper after dispatching so posted work runs, rows reads one text view per row and skips
 * footers, and swipeDelete opens a row's menu before tapping delete. Each test logs a new account
 * in first and relies on it having no customers yet. The other test classes in this package reuse
 * these helpers.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.oneReply;
import static com.example.wenshen.JobSupport.pull;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Customer lists (jobs C2, C3, C6, C7) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class KehuActivityTest {

    /** Adds a customer on the server and returns its id. */
    static int customer(String name, String mobile) {
        // Sex and age are fixed filler. The name is then searched as a keyword and the first row's
        // id is taken, so the name should be distinct enough that the new customer is the first
        // match.
        call("api/customer/add", "name", name, "mobile", mobile, "sex", "1", "age", "30", "remark", "", "avatar", "");
        JsonArray rows = call("api/customer/lists", "keyword", name).getAsJsonObject("data").getAsJsonArray("lists");
        return rows.get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** Adds a customer with an order, settled as finished, which completes the customer. */
    static void completed(String name) {
        // newOrder returns the order as JSON, and its id is needed to settle it with 60 minutes,
        // 10 paid and is_show 2.
        String order = JobSupport.newOrder(name, "10.00", "0").get("id").getAsString();
        call("api/order/settle", "order_id", order, "time_long", "60", "settle_money", "10", "is_show", "2", "remark", "");
    }

    /** Names of the customers the server lists for the logged-in user. */
    static List<String> serverNames() {
        List<String> names = new ArrayList<>();
        // Takes the list asked for without a keyword. In these tests it holds completed and
        // in-service customers together, newest first.
        call("api/customer/lists").getAsJsonObject("data").getAsJsonArray("lists")
                .forEach(c -> names.add(c.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    static void click(View view) {
        // Idling the main looper runs whatever the click posted, so asserts made right after see
        // its effect.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view of each row of the list, footers left out. */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // getChildCount covers only the rows currently laid out, not the whole adapter, so a long
        // list gives just its shown part.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Footer views lack the row's view id, so this check drops them.
            if (row.findViewById(id) != null) {
                texts.add(text(row, id));
            }
        }
        return texts;
    }

    static void drag(ViewGroup target, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five moves each step the pointer a fifth of the way, 20 ms apart, and the up comes at
        // 120 ms. For example, going from x 1000 to 800 passes through 960, 920, 880, 840 and 800.
        for (int i = 1; i <= 5; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the row at index (of the shown rows) to the left, as a finger opening its menu, and taps delete. */
    static void swipeDelete(ListView list, int index) {
        View row = list.getChildAt(index);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 px in from the right edge and drags 200 px left along the row's vertical
        // centre.
        drag(list, list.getWidth() - 20, y, list.getWidth() - 220, y);
        // Checks that the drag opened the menu, so a failure here points at the gesture rather
        // than at the delete.
        assertTrue("menu open", row.getScrollX() > 0);
        click(row.findViewById(R.id.delete));
    }

    /** Hosts the customer fragment, which no screen shows, in a plain activity. */
    static KehuFragment hostFragment() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KehuFragment fragment = new KehuFragment();
        // commitNow attaches the fragment at once, so getView is ready when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void tabsCountsPagingAndRefresh() {
        JobSupport.loginNew(false);
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        // With no customers the single footer is the 'no data' one, and the refresh below must not
        // add a second.
        waitFor(() -> serving.getFooterViewsCount() == 1);
        pull(a.findViewById(R.id.kehu_refresh_layout));
        assertEquals("one 'no data' footer", 1, serving.getFooterViewsCount());
        // Twelve customers make a first page of ten and a second page of two. The completed
        // customer shows only on the other tab.
        for (int i = 1; i <= 12; i++) {
            customer("Serve " + i, "");
        }
        completed("Done");
        pull(a.findViewById(R.id.kehu_refresh_layout));
        // getCount includes footer rows, so 10 means the first page with no footer.
        assertEquals(10, serving.getCount());
        // The tab label carries the total of 12, not the 10 rows loaded.
        assertEquals("In service（12)", text(a.getWindow().getDecorView(), R.id.fuwutxt));
        // The last customer added heads the list.
        assertEquals("Serve 12", rows(serving, R.id.kehunick_item).get(0));
        // Selecting the last loaded row triggers the next page: 12 rows plus the 'no more' footer
        // make 13.
        serving.setSelection(9);
        waitFor(() -> serving.getCount() == 13);
        assertEquals(1, serving.getFooterViewsCount());
        // Switching tabs swaps which refresh layout is visible.
        click(a.findViewById(R.id.yiwanchentxt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.wancheng_refresh_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.kehu_refresh_layout).getVisibility());
        ListView done = a.findViewById(R.id.wancheng_listview);
        pull(a.findViewById(R.id.wancheng_refresh_layout));
        assertEquals(List.of("Done"), rows(done, R.id.kehunick_item));
        assertEquals("Completed（1)", text(a.getWindow().getDecorView(), R.id.yiwanchentxt));
    }

    @Test
    public void swipeDeleteRemovesThatCustomer() {
        JobSupport.loginNew(false);
        customer("Stay", "");
        customer("Gone", "");
        for (String name : new String[]{"Done 1", "Done 2", "Done 3"}) {
            completed(name);
        }
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        ListView done = a.findViewById(R.id.wancheng_listview);
        waitFor(() -> rows(serving, R.id.kehunick_item).size() == 2);
        // Customers added later come first, so row 0 is Gone.
        swipeDelete(serving, 0);
        // The label dropping from 2 to 1 shows that the delete reached the list's state.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.fuwutxt).equals("In service（1)"));
        assertEquals(List.of("Stay"), rows(serving, R.id.kehunick_item));
        click(a.findViewById(R.id.yiwanchentxt));
        // Done 3, added last, is row 0 and is the one deleted below.
        waitFor(() -> rows(done, R.id.kehunick_item).size() == 3);
        swipeDelete(done, 0);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.yiwanchentxt).equals("Completed（2)"));
        assertEquals(List.of("Done 2", "Done 1"), rows(done, R.id.kehunick_item));
        // The server's single list keeps the survivors of both tabs, newest first.
        assertEquals(List.of("Done 2", "Done 1", "Stay"), serverNames());
    }

    @Test
    public void searchDeleteRemovesThatCustomer() {
        JobSupport.loginNew(false);
        customer("Lee", "");
        customer("Kim A", "");
        customer("Kim B", "");
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        ListView found = a.findViewById(R.id.sousu_listview);
        waitFor(() -> rows(serving, R.id.kehunick_item).size() == 3);
        click(a.findViewById(R.id.seachlayout));
        ((TextView) a.findViewById(R.id.kehu_searedit)).setText("kim");
        // Lower-case 'kim' still finds both Kim customers, newest first.
        waitFor(() -> rows(found, R.id.kehunick_item).size() == 2);
        assertEquals(List.of("Kim B", "Kim A"), rows(found, R.id.kehunick_item));
        swipeDelete(found, 0);
        // Deleting from the search results also updates the in-service tab's count and list.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.fuwutxt).equals("In service（2)"));
        assertEquals(List.of("Kim A"), rows(found, R.id.kehunick_item));
        assertEquals(List.of("Kim A", "Lee"), rows(serving, R.id.kehunick_item));
        assertEquals(List.of("Kim A", "Lee"), serverNames());
    }

    @Test
    public void callButtonAsksPermissionThenCalls() {
        JobSupport.loginNew(false);
        customer("No phone", "");
        customer("Phone", "5550123");
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        waitFor(() -> rows(serving, R.id.kehunick_item).size() == 2);
        // Row 1 is the older customer, who has no mobile, so its call button is hidden.
        assertEquals(View.GONE, serving.getChildAt(1).findViewById(R.id.dadianlayout).getVisibility());
        View call = serving.getChildAt(0).findViewById(R.id.dadianlayout);
        click(call);
        // The first tap only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity(); // the permission request
        // No call intent follows while the permission is missing.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Registering a dialer below makes the ACTION_CALL intent for this number resolve to an
        // activity.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        Intent expected = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550123"));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(expected, dialer);
        // With the permission granted, the same tap starts the call with the row's number.
        click(call);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:5550123", started.getDataString());
    }

    @Test
    public void parseErrorOnCompletedTabHidesItsLoadingFooter() throws Exception {
        JobSupport.loginNew(false);
        // Eleven completed customers leave one for a second page.
        for (int i = 1; i <= 11; i++) {
            completed("Done " + i);
        }
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView done = a.findViewById(R.id.wancheng_listview);
        click(a.findViewById(R.id.yiwanchentxt));
        waitFor(() -> done.getCount() == 10);
        // The next reply is a JSON array where an object is expected.
        oneReply(200, "[]", () -> { // no JSON object
            done.setSelection(9);
            // The list must still end with all eleven rows, with only the 'no more' footer and no
            // loading footer left over.
            waitFor(() -> done.getCount() - done.getFooterViewsCount() == 11);
            assertEquals("only the 'no more' footer", 1, done.getFooterViewsCount());
        });
    }

    @Test
    public void failedLoadsStopSpinnerAndFooter() throws Exception {
        JobSupport.loginNew(false);
        for (int i = 1; i <= 11; i++) {
            customer("Serve " + i, "");
        }
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        waitFor(() -> serving.getCount() == 10);
        // A 500 reply with an empty body to the second-page request must lead to exactly one
        // toast.
        oneReply(500, "", () -> {
            serving.setSelection(9);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
        });
        // After the failure is shown, no loading footer may stay.
        assertEquals("no loading footer", 0, serving.getFooterViewsCount());
        pull(a.findViewById(R.id.kehu_refresh_layout)); // a refresh opens paging again
        serving.setSelection(9);
        waitFor(() -> serving.getCount() - serving.getFooterViewsCount() == 11);
        assertEquals("only the 'no more' footer", 1, serving.getFooterViewsCount());
        // An offline refresh must end in the service error toast.
        JobSupport.offline(() -> pull(a.findViewById(R.id.kehu_refresh_layout)));
        assertEquals("Service error, please try again later", ShadowToast.getTextOfLatestToast());
        // The same offline refresh then runs on the fragment, which only has to get through it
        // without an exception.
        View fragment = hostFragment().getView();
        waitFor(() -> ((ListView) fragment.findViewById(R.id.kehu_listview)).getCount() == 10);
        JobSupport.offline(() -> pull(fragment.findViewById(R.id.kehu_refresh_layout)));
    }

    @Test
    public void onlyThisAppCanAskForAReload() {
        JobSupport.loginNew(false);
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        // Both tabs' first loads finish before the registered receivers are inspected.
        waitFor(() -> ((ListView) a.findViewById(R.id.kehu_listview)).getFooterViewsCount() == 1
                && ((ListView) a.findViewById(R.id.wancheng_listview)).getFooterViewsCount() == 1);
        int flags = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("showadd")).findFirst().get().flags;
        // Masking keeps only the two export bits, so other flag bits do not affect the check, and
        // the result must be not-exported alone.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & (Context.RECEIVER_NOT_EXPORTED | Context.RECEIVER_EXPORTED));
    }

    @Test
    public void emptyListRefreshedKeepsOneEmptyFooter() {
        JobSupport.loginNew(false);
        View fragment = hostFragment().getView();
        ListView serving = fragment.findViewById(R.id.kehu_listview);
        waitFor(() -> serving.getFooterViewsCount() == 1);
        // Refreshing the fragment's empty list must keep a single 'no data' footer.
        pull(fragment.findViewById(R.id.kehu_refresh_layout));
        assertEquals("one 'no data' footer", 1, serving.getFooterViewsCount());
    }

    @Test
    public void failedSearchReplyEmptiesTheResults() throws Exception {
        JobSupport.loginNew(false);
        customer("Kim A", "");
        customer("Kim B", "");
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        click(a.findViewById(R.id.seachlayout));
        View fragment = hostFragment().getView();
        // The same steps run on the activity's window and on the hosted fragment.
        for (View screen : new View[]{a.getWindow().getDecorView(), fragment}) {
            ListView found = screen.findViewById(R.id.sousu_listview);
            TextView box = screen.findViewById(R.id.kehu_searedit);
            box.requestFocus();
            box.setText("kim");
            waitFor(() -> rows(found, R.id.kehunick_item).size() == 2);
            // Clearing toasts matters on the second pass, where the latest toast would already be
            // 'Busy' from the first pass.
            ShadowToast.reset();
            // This reply has code 0, and its msg is what the app must show as a toast.
            oneReply(200, "{\"code\":0,\"msg\":\"Busy\",\"data\":null}", () -> {
                box.setText("kim b");
                waitFor(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));
            });
            // After the failed search the results list is empty rather than left with the previous
            // two rows.
            assertEquals(List.of(), rows(found, R.id.kehunick_item));
        }
    }

    @Test
    public void failedDeleteBringsTheCustomerBack() throws Exception {
        JobSupport.loginNew(false);
        customer("Stay", "");
        customer("Kept", "");
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView serving = a.findViewById(R.id.kehu_listview);
        waitFor(() -> rows(serving, R.id.kehunick_item).size() == 2);
        // The delete request gets a 500 reply, and the row must come back.
        oneReply(500, "", () -> {
            swipeDelete(serving, 0);
            waitFor(() -> rows(serving, R.id.kehunick_item).size() == 2);
        });
        // The restored row returns to its place, newest first, and the count stays at 2.
        assertEquals(List.of("Kept", "Stay"), rows(serving, R.id.kehunick_item));
        assertEquals("In service（2)", text(a.getWindow().getDecorView(), R.id.fuwutxt));
        assertEquals("Service error, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedCompletedCustomerReloadsCompletedTab() {
        JobSupport.loginNew(false);
        completed("Done");
        KehuActivity a = Robolectric.buildActivity(KehuActivity.class).setup().get();
        ListView done = a.findViewById(R.id.wancheng_listview);
        click(a.findViewById(R.id.yiwanchentxt));
        waitFor(() -> rows(done, R.id.kehunick_item).equals(List.of("Done")));
        // Renames the customer on the server directly, so only the broadcast below can make the
        // tab show the change.
        JsonArray list = call("api/customer/lists", "keyword", "Done").getAsJsonObject("data").getAsJsonArray("lists");
        call("api/customer/edit", "id", list.get(0).getAsJsonObject().get("id").getAsString(), "name", "Done again",
                "mobile", "", "sex", "1", "age", "30", "remark", "", "avatar", "");
        // what KehuaddActivity sends after saving a customer opened from the completed tab
        a.sendBroadcast(new Intent("showadd").putExtra("lengxing", "2"));
        // The completed tab must reload and show the new name while its count stays at 1.
        waitFor(() -> rows(done, R.id.kehunick_item).equals(List.of("Done again")));
        assertEquals("Completed（1)", text(a.getWindow().getDecorView(), R.id.yiwanchentxt));
    }
}
