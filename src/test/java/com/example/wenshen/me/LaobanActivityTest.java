/*
 * Checks the boss's team screen, LaobanActivity, against the stub server. Most tests first build a
 * team through the API: an artist account applies with applyjoin, then the boss reads joinlist and
 * answers with dealjoin result "2". Only after that is the activity built and waited on until the
 * member row appears. The tests then switch between the member and order tabs, swipe a member row
 * open to delete it, make that delete fail offline, tap call after a refused permission, and hand
 * the list-reload cases to JobSupport helpers. team() wraps the setup and leaves the boss logged
 * in.
 */
package com.example.wenshen.me;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.example.wenshen.kehu.ShenqinActivity;
import com.example.wenshen.utils.CommonUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The boss's team screen (job D1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LaobanActivityTest {

    @Test
    public void showsMembersAndTheirOrdersAndRemovesAMember() {
        // The artist account is made without logging in. The boss then logs in to read its own id,
        // and the artist logs back in so that the order and the join request are sent as the
        // artist.
        String artist = JobSupport.newAccount(false);
        String boss = JobSupport.loginNew(true);
        String bossId = call("api/user/center").getAsJsonObject("data").get("id").getAsString();
        JobSupport.login(artist);
        String nick = call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();
        JsonObject order = JobSupport.newOrder("Ann", "300", "0");
        call("api/user/applyjoin", "team_user_id", bossId);
        JobSupport.login(boss);
        // The boss is a new account, so the artist's request is read at index 0. dealjoin with
        // result "2" is what makes the member row at the wait below appear.
        String apply = call("api/user/joinlist").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call("api/user/dealjoin", "id", apply, "result", "2");

        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        ListView members = a.findViewById(R.id.kehu_listview);
        ListView orders = a.findViewById(R.id.wancheng_listview);
        waitFor(() -> rowWith(members, nick) != null);

        // the order tab: the member's order, with the member named
        a.findViewById(R.id.dianpu_right).performClick();
        // An order row is matched by its label: the localized order-number string, a space, then
        // the order's sn.
        String sn = CommonUtil.getString(R.string.ding_dingbianhao) + " " + order.get("sn").getAsString();
        waitFor(() -> rowWith(orders, sn) != null);
        // The member is named with the tattooist label, a full-width colon and the nickname.
        assertTrue(JobSupport.texts(rowWith(orders, sn)).contains(CommonUtil.getString(R.string.login_wenshenshi) + "：" + nick));
        waitFor(() -> true);
        a.findViewById(R.id.yuyue_tianjia).performClick();
        // Only the class of the started intent is checked; ShenqinActivity itself is not built
        // here.
        assertEquals(ShenqinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // swipe the member's row open and tap delete
        waitFor(() -> true);
        // The order tab is showing at this point, so the member tab is selected again before the
        // swipe.
        a.findViewById(R.id.dianpu_left).performClick();
        waitFor(() -> true);
        swipeOpen(members, rowWith(members, nick)).performClick();
        waitFor(() -> rowWith(members, nick) == null);
        // The row disappears first, then the server's teamuser list empties.
        waitFor(() -> call("api/user/teamuser").getAsJsonArray("data").size() == 0);
    }

    /** Swipes the row open and returns its delete button. */
    private static View swipeOpen(ListView members, View row) {
        // The gesture runs along the row's vertical middle in list coordinates; for example, top 0
        // and height 120 give y 60.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        members.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Moves run from x 260 to 60 in 50 px steps, 240 px left of the down point at 300. Event
        // times are t+40, t+90, t+140, t+190 and t+240, and the up event lands at t+300.
        for (int x = 260; x >= 60; x -= 50) {
            members.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        members.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, y, 0));
        // A positive scrollX means the row shifted left, which is what exposes its delete button;
        // the test fails here if the swipe did not open the row.
        assertTrue(row.getScrollX() > 0);
        return row.findViewById(R.id.delete);
    }

    /** A new boss, logged in, whose team has one new member with this mobile; returns the member's nickname. */
    private static String team(String mobile) {
        // Same setup as the first test, except that the artist's mobile is set with setInfo before
        // applying: empty for the removal test, a number for the call test.
        String artist = JobSupport.newAccount(false);
        String boss = JobSupport.loginNew(true);
        String bossId = call("api/user/center").getAsJsonObject("data").get("id").getAsString();
        JobSupport.login(artist);
        call("api/user/setInfo", "field", "mobile", "value", mobile);
        String nick = call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();
        call("api/user/applyjoin", "team_user_id", bossId);
        JobSupport.login(boss);
        String apply = call("api/user/joinlist").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call("api/user/dealjoin", "id", apply, "result", "2");
        return nick;
    }
    @Test
    public void removalThatFailsSaysSoAndTheMemberComesBack() {
        String nick = team("");
        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        ListView members = a.findViewById(R.id.kehu_listview);
        waitFor(() -> rowWith(members, nick) != null);
        View delete = swipeOpen(members, rowWith(members, nick));
        // The delete runs offline, so the request fails. The row is removed at once, since the
        // count is 0 right after the click. It then comes back with the service-error toast, and
        // the server still lists one member.
        JobSupport.offline(delete::performClick);
        assertEquals(0, members.getAdapter().getCount());
        waitFor(() -> members.getAdapter().getCount() == 1);
        waitFor(() -> rowWith(members, nick) != null);
        assertEquals(a.getString(R.string.login_fuwuyichang), ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("api/user/teamuser").getAsJsonArray("data").size());
    }

    @Test
    public void callAfterARefusalAsksForThePermissionAgain() {
        String nick = team("5550111");
        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        ListView members = a.findViewById(R.id.kehu_listview);
        waitFor(() -> rowWith(members, nick) != null);
        // The shadow package manager reports that a rationale should be shown, which is the state
        // after a refusal; tapping call must still request CALL_PHONE.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        rowWith(members, nick).findViewById(R.id.dadianlayout).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void reloadsOfAnEmptyTeamShowOneEmptyRowAndFailedOnesEndTheirSpinner() {
        JobSupport.loginNew(true);
        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        // The empty-list reload is checked on the order list and the failing reload on the member
        // list, both on the same screen.
        JobSupport.emptyListRefreshes(a, R.id.wancheng_listview, R.id.wancheng_refresh_layout);
        JobSupport.failedRefreshSaysSo(a, R.id.kehu_refresh_layout);
    }

    @Test
    public void failedLoadMoreEndsItsFooterAndARefreshPagesOn() {
        JobSupport.loginNew(true);
        // Eleven orders exist before the screen is built, so the helper's load-more and refresh
        // steps run on a filled order list.
        for (int i = 0; i < 11; i++) {
            JobSupport.newOrder("Client " + i, "100", "0");
        }
        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        a.findViewById(R.id.dianpu_right).performClick();
        JobSupport.failedLoadMoreThenRefreshPagesOn(a, a.findViewById(R.id.wancheng_listview), R.id.wancheng_refresh_layout);
    }
}
