/*
 * Checks the hub tab of the home screen: four tiles with counts and add buttons, a rebuilt
 * fragment view, and a search box whose rows can be deleted or called. hub opens the tab and waits
 * for all four tiles. search types into the box and waits for the expected number of rows. opened
 * and classOf turn a click into the class of the activity it started. Customers and other records
 * are created through the API, or through KehuActivityTest helpers, before the hub loads, so its
 * first replies include them.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.oneReply;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.kehu.KehuActivityTest.click;
import static com.example.wenshen.kehu.KehuActivityTest.customer;
import static com.example.wenshen.kehu.KehuActivityTest.rows;
import static com.example.wenshen.kehu.KehuActivityTest.serverNames;
import static com.example.wenshen.kehu.KehuActivityTest.swipeDelete;
import static com.example.wenshen.kehu.KehuActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.dingdan.DingaddActivity;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.me.DianpuActivity;
import com.example.wenshen.me.LaobanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import okhttp3.OkHttpClient;

/** The hub, the second tab of HomeActivity (jobs C1, and C3 and C6 from its search box). */
@RunWith(RobolectricTestRunner.class)
public class GuanliFragmentTest {

    private static HomeActivity hub() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tiles appear after the tab's view is built, so the wait checks both that the tile
        // list exists and that it shows four children.
        click(home.findViewById(R.id.kehulayout));
        waitFor(() -> home.findViewById(R.id.rv_album) != null
                && ((RecyclerView) home.findViewById(R.id.rv_album)).getChildCount() == 4);
        return home;
    }

    /** Opens the hub's search box, types the keyword and waits for that many result rows. */
    private static ListView search(HomeActivity home, String keyword, int rowsShown) {
        click(home.findViewById(R.id.seachlayout));
        ListView found = home.findViewById(R.id.sousu_listview);
        ((TextView) home.findViewById(R.id.kehu_searedit)).setText(keyword);
        // The wait polls the nickname texts of the rows, so a rowsShown of 0 waits for an empty
        // result.
        waitFor(() -> rows(found, R.id.kehunick_item).size() == rowsShown);
        return found;
    }

    private static Class<?> opened(HomeActivity home, View view) {
        click(view);
        // The started intent is read from the activity's shadow. classOf fails the test if the
        // class it names can't be loaded.
        return classOf(shadowOf(home).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void hubCountsAndTiles() {
        // Logged in with true. Later, setting is_team to 0 changes what the fourth tile opens.
        JobSupport.loginNew(true);
        int id = customer("Ann", "");
        customer("Bob", "");
        // One booking and one order for the first customer, so the tile counts should read 2
        // customers, 1 order and 1 booking.
        call("api/booking/add", "customer", "" + id, "work_time", "2030-01-02 10:00", "time_long", "60", "remark", "");
        call("api/order/add", "customer_id", "" + id, "image", "/uploads/customer.png", "once_price", "10", "single_price", "0", "pre_money", "");
        HomeActivity home = hub();
        RecyclerView rv = home.findViewById(R.id.rv_album);
        // The counts arrive after the tiles, so the test waits for the first count before reading
        // the others.
        waitFor(() -> text(rv.getChildAt(0), R.id.guan_numbertxt).equals("2"));
        assertEquals("1", text(rv.getChildAt(1), R.id.guan_numbertxt));
        assertEquals("1", text(rv.getChildAt(2), R.id.guan_numbertxt));
        assertEquals(KehuActivity.class, opened(home, rv.getChildAt(0)));
        assertEquals(DinglistActivity.class, opened(home, rv.getChildAt(1)));
        assertEquals(YuyueActivity.class, opened(home, rv.getChildAt(2)));
        assertEquals(LaobanActivity.class, opened(home, rv.getChildAt(3)));
        KzlApp.is_team = 0;
        // With is_team cleared, the fourth tile opens DianpuActivity instead of LaobanActivity,
        // and its add button is hidden.
        assertEquals(DianpuActivity.class, opened(home, rv.getChildAt(3)));
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.guanlayout).getVisibility());
        // Each tile's inner guanlayout acts as its add button. For customers it opens the add
        // screen with isadd set to "10"; for orders and bookings it opens their add screens.
        click(rv.getChildAt(0).findViewById(R.id.guanlayout));
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(KehuaddActivity.class, classOf(add));
        assertEquals("10", add.getStringExtra("isadd"));
        assertEquals(DingaddActivity.class, opened(home, rv.getChildAt(1).findViewById(R.id.guanlayout)));
        assertEquals(YuyueaddActivity.class, opened(home, rv.getChildAt(2).findViewById(R.id.guanlayout)));
    }

    @Test
    public void hubRebuiltViewKeepsFourTiles() {
        JobSupport.loginNew(false);
        HomeActivity home = hub();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment guanli = fm.getFragments().stream().filter(f -> f instanceof GuanliFragment).findFirst().get();
        // Detaching and then attaching rebuild the fragment's view. The adapter must still report
        // four tiles rather than a doubled set.
        fm.beginTransaction().detach(guanli).commitNow();
        fm.beginTransaction().attach(guanli).commitNow();
        RecyclerView rv = guanli.requireView().findViewById(R.id.rv_album);
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void hubSearchFindsDeletesAndSaysNoResult() {
        JobSupport.loginNew(false);
        customer("Kim A", "");
        customer("Kim B", "");
        HomeActivity home = hub();
        click(home.findViewById(R.id.seachlayout));
        assertEquals(View.VISIBLE, home.findViewById(R.id.sousou_layout).getVisibility());
        ListView found = home.findViewById(R.id.sousu_listview);
        TextView box = home.findViewById(R.id.kehu_searedit);
        box.setText("kim");
        // The lower-case keyword finds both customers, and the newest comes first.
        waitFor(() -> rows(found, R.id.kehunick_item).size() == 2);
        assertEquals(List.of("Kim B", "Kim A"), rows(found, R.id.kehunick_item));
        // The swiped row disappears at once, before the server confirms the delete. The server
        // list is checked separately afterwards.
        swipeDelete(found, 0);
        assertEquals(List.of("Kim A"), rows(found, R.id.kehunick_item));
        waitFor(() -> serverNames().equals(List.of("Kim A")));
        box.setText("nobody");
        // A search with no match shows a single footer, and the first child of the footer holds
        // the no-results text.
        waitFor(() -> found.getFooterViewsCount() == 1);
        assertEquals(List.of(), rows(found, R.id.kehunick_item));
        assertEquals("No results", ((TextView) ((ViewGroup) found.getChildAt(0)).getChildAt(0)).getText().toString());
        // The cancel button hides the search layout again.
        click(home.findViewById(R.id.kehu_chanle));
        assertEquals(View.GONE, home.findViewById(R.id.sousou_layout).getVisibility());
    }

    @Test
    public void hubSearchTypedFastShowsOneNoResultFooter() {
        JobSupport.loginNew(false);
        HomeActivity home = hub();
        ListView found = search(home, "", 0);
        TextView box = home.findViewById(R.id.kehu_searedit);
        // Two edits in quick succession start overlapping requests.
        box.setText("x");
        box.setText("xy");
        OkHttpClient client = ReflectionHelpers.getStaticField(RetrofitUtils.class, "CLIENT");
        // Waits until the shared OkHttp client has no running calls, so every reply has been
        // handled before the footers are counted. A single footer shows the replies didn't each
        // add one.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && found.getFooterViewsCount() > 0);
        assertEquals(1, found.getFooterViewsCount());
    }

    @Test
    public void hubSearchEmptiedByAnUnreadableReply() throws Exception {
        JobSupport.loginNew(false);
        customer("Kim", "");
        HomeActivity home = hub();
        ListView found = search(home, "kim", 1);
        // The reply is a JSON array rather than an object, and the list is then emptied instead of
        // keeping the earlier row.
        oneReply(200, "[]", () -> { // no JSON object
            ((TextView) home.findViewById(R.id.kehu_searedit)).setText("ki");
            waitFor(() -> rows(found, R.id.kehunick_item).isEmpty());
        });
    }

    @Test
    public void hubSearchDeleteThatFailsBringsTheRowBack() {
        JobSupport.loginNew(false);
        customer("Kim", "");
        HomeActivity home = hub();
        ListView found = search(home, "kim", 1);
        View delete = found.getChildAt(0).findViewById(R.id.delete);
        // The delete click runs with the network off, so its request fails.
        JobSupport.offline(delete::performClick);
        waitFor(() -> "Service error, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // The row that vanished on tap comes back after the failure, and the server still holds
        // the customer.
        waitFor(() -> rows(found, R.id.kehunick_item).equals(List.of("Kim")));
        assertEquals(List.of("Kim"), serverNames());
    }

    @Test
    public void hubCallAsksAgainAfterARefusal() {
        JobSupport.loginNew(false);
        customer("Kim", "5550123");
        HomeActivity home = hub();
        ListView found = search(home, "kim", 1);
        // The permission manager is told to show a rationale, as it would after an earlier
        // refusal. The call click must then still request CALL_PHONE.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        click(found.getChildAt(0).findViewById(R.id.dadianlayout));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
