package com.example.wenshen.me;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.rowWith;
import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.example.wenshen.kehu.ShenqinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A tattooist's team screen (job D3), and joining a team through a request: the tattooist applies
 * here, the boss agrees in ShenqinActivity, then each sees the other in the team screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DianpuActivityTest {

    @Test
    public void aTattooistJoinsABossThroughARequest() {
        String boss = JobSupport.loginNew(true);
        String bossNick = call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();
        String artist = JobSupport.loginNew(false);
        String artistNick = call("api/user/center").getAsJsonObject("data").get("nickname").getAsString();

        // find the boss and apply; a second request is refused while the first waits
        DianpuActivity a = Robolectric.buildActivity(DianpuActivity.class).setup().get();
        ListView list = a.findViewById(R.id.kehu_listview);
        waitFor(() -> !a.sosu_list.isEmpty());
        a.findViewById(R.id.dianpu_right).performClick();
        ((EditText) a.findViewById(R.id.kehu_searedit)).setText(boss);
        a.findViewById(R.id.soubtn).performClick();
        waitFor(() -> rowWith(list, bossNick) != null && list.getChildCount() == 1);
        rowWith(list, bossNick).findViewById(R.id.shenqintx_item).performClick();
        waitFor(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));
        rowWith(list, bossNick).findViewById(R.id.shenqintx_item).performClick();
        waitFor(() -> "Your request is already pending".equals(ShadowToast.getTextOfLatestToast()));

        // the boss opens the requests from the team screen and agrees; the team screen shows the member
        JobSupport.login(boss);
        LaobanActivity team = Robolectric.buildActivity(LaobanActivity.class).setup().get();
        team.findViewById(R.id.yuyue_tianjia).performClick();
        ShenqinActivity requests = Robolectric.buildActivity(ShenqinActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        ListView rows = requests.findViewById(R.id.dingxuan_listview);
        waitFor(() -> rowWith(rows, artistNick) != null);
        rowWith(rows, artistNick).findViewById(R.id.tongyilayout).performClick();
        waitFor(() -> rowWith(rows, artistNick) == null);
        ListView members = team.findViewById(R.id.kehu_listview);
        waitFor(() -> rowWith(members, artistNick) != null);

        // the tattooist's team: that boss alone
        JobSupport.login(artist);
        DianpuActivity mine = Robolectric.buildActivity(DianpuActivity.class).setup().get();
        ListView joined = mine.findViewById(R.id.kehu_listview);
        waitFor(() -> rowWith(joined, bossNick) != null);
        assertEquals(1, joined.getChildCount());
    }
}
