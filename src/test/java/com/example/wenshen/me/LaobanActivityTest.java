package com.example.wenshen.me;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The boss's team screen (job D1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LaobanActivityTest {

    @Test
    public void showsMembersAndTheirOrdersAndRemovesAMember() {
        String artist = JobSupport.newAccount(false);
        String boss = JobSupport.loginNew(true);
        String bossId = call("api/user/center").getAsJsonObject("data").get("id").getAsString();
        JobSupport.login(artist);
        String nick = call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();
        JsonObject order = JobSupport.newOrder("Ann", "300", "0");
        call("api/user/applyjoin", "team_user_id", bossId);
        JobSupport.login(boss);
        String apply = call("api/user/joinlist").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call("api/user/dealjoin", "id", apply, "result", "2");

        LaobanActivity a = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        ListView members = a.findViewById(R.id.kehu_listview);
        ListView orders = a.findViewById(R.id.wancheng_listview);
        waitFor(() -> rowWith(members, nick) != null);

        // the order tab: the member's order, with the member named
        a.findViewById(R.id.dianpu_right).performClick();
        String sn = CommonUtil.getString(R.string.ding_dingbianhao) + " " + order.get("sn").getAsString();
        waitFor(() -> rowWith(orders, sn) != null);
        assertTrue(JobSupport.texts(rowWith(orders, sn)).contains(CommonUtil.getString(R.string.login_wenshenshi) + "：" + nick));
        waitFor(() -> true);
        a.findViewById(R.id.yuyue_tianjia).performClick();
        assertEquals(ShenqinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // swipe the member's row open and tap delete
        waitFor(() -> true);
        a.findViewById(R.id.dianpu_left).performClick();
        waitFor(() -> true);
        View row = rowWith(members, nick);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        members.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 260; x >= 60; x -= 50) {
            members.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        members.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, y, 0));
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.delete).performClick();
        waitFor(() -> rowWith(members, nick) == null);
        waitFor(() -> call("api/user/teamuser").getAsJsonArray("data").size() == 0);
    }
}
