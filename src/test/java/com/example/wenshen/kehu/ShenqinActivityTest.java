/*
 * Tests refusing a request to join a boss's team on the join-request screen against the stub
 * server. Each account logs in to send its own request through apply, so the boss must log in
 * again before the screen opens. After one refusal the test checks the screen, the toast, the
 * server's pending and team lists, and that no showgengchengyuan broadcast was sent.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.example.wenshen.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Join requests to a boss (job D2) against the stub server; agreeing is in DianpuActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class ShenqinActivityTest {

    /** Logs the account in and asks to join the boss's team; returns the account's nickname. */
    static String apply(String account, String bossId) {
        // Logging in switches the session that the later calls use.
        JobSupport.login(account);
        call("api/user/applyjoin", "team_user_id", bossId);
        return call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();
    }

    @Test
    public void aRefusedRequestLeavesTheList() {
        String first = JobSupport.newAccount(false);
        String second = JobSupport.newAccount(false);
        String boss = JobSupport.loginNew(true);
        String bossId = call("api/user/center").getAsJsonObject("data").get("id").getAsString();
        String refused = apply(first, bossId);
        String waiting = apply(second, bossId);
        // Switches back to the boss, whose session the screen and the later calls use.
        JobSupport.login(boss);

        ShenqinActivity a = Robolectric.buildActivity(ShenqinActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dingxuan_listview);
        // Both requests must be shown before one of them is refused.
        waitFor(() -> rowWith(list, refused) != null && rowWith(list, waiting) != null);
        rowWith(list, refused).findViewById(R.id.jujuelayout).performClick();
        waitFor(() -> rowWith(list, refused) == null);
        assertNotNull(rowWith(list, waiting));
        assertEquals(CommonUtil.getString(R.string.me_yichuli), ShadowToast.getTextOfLatestToast());
        // The waiting request stays pending, and the refused account joins no team.
        assertEquals(1, call("api/user/joinlist").getAsJsonArray("data").size());
        assertEquals(0, call("api/user/teamuser").getAsJsonArray("data").size());
        // Refusing must not send the showgengchengyuan broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "showgengchengyuan".equals(i.getAction())));
    }
}
