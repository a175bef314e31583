/*
 * Checks the upgrade message list. The first row must match the newest version from the server's
 * list endpoint, and tapping that row starts the upgrade screen with the version's id. A second
 * test checks that a failed refresh leaves the loaded rows in place.
 */
package com.example.wenshen.home;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade messages (G3): the stub server's firmware versions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ShenjilistActivityTest {

    @Test
    public void upgradeMessagesOpenTheirVersion() {
        JobSupport.loginNew(false);
        ShenjilistActivity activity = Robolectric.buildActivity(ShenjilistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dingxuan_listview);
        // Waits for the screen's first page to arrive before comparing it with a direct server
        // call.
        waitFor(() -> list.getCount() > 0);
        // Asks for the first page of ten, so the first entry is the newest version, the same one
        // the screen puts first.
        JsonObject newest = JobSupport.call("api/version/lists", "page_no", "1", "page_size", "10")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals(8, list.getCount());// one version per machine of the catalogue

        View row = list.getAdapter().getView(0, null, list);
        // The row title is the version's device name followed by the upgrade label, and the second
        // text is the version's remark.
        assertEquals(newest.getAsJsonObject("device").get("name").getAsString() + " "
                        + activity.getString(R.string.me_xingderuankeshengji),
                ((TextView) row.findViewById(R.id.shenjibiaoti_item)).getText().toString());
        assertEquals(newest.get("remark").getAsString(),
                ((TextView) row.findViewById(R.id.shenjiremark_item)).getText().toString());
        row.performClick();
        Intent ruan = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuanActivity.class.getName(), ruan.getComponent().getClassName());
        // The version id travels to the upgrade screen in the mydangid extra.
        assertEquals(newest.get("id").getAsInt(), ruan.getIntExtra("mydangid", 0));
    }

    @Test
    public void failedRefreshEndsTheSpinnerAndKeepsTheList() {
        JobSupport.loginNew(false);
        ShenjilistActivity activity = Robolectric.buildActivity(ShenjilistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dingxuan_listview);
        waitFor(() -> list.getCount() > 0);
        JobSupport.failedRefreshSaysSo(activity, R.id.yuyuerefresh_layout);
        // The count is still eight after the failed refresh, which shows the rows were kept.
        assertEquals(8, list.getCount());
    }
}
