/*
 * Checks the Discover tab of the home screen against three seeded articles. setUp opens the tab
 * and waits until the list has its banner header, its end footer and the upgrade notice, so every
 * test starts from a fully loaded list. row, open and bannerPage reach, in turn, an article row,
 * the article screen that a tap starts, and the banner's first page. The tests cover the list
 * contents, the update button on the article screen, refresh, and a recreated fragment view.
 */
package com.example.wenshen.home;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Discover tab (G1) and its articles (G2), against the stub server's three seeded articles. */
@RunWith(RobolectricTestRunner.class)
public class FaxianFragmentTest {
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() {
        // As a static field it would keep any value set earlier, so it is set to 0 before the home
        // screen loads.
        KzlApp.device_version_id = 0;
        JobSupport.loginNew(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the work that the activity and the tab click posted before
        // the next step starts.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.faxianlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = home.findViewById(R.id.faxianlist);
        // the upgrade notice follows the banner reply, which builds the header
        waitFor(() -> list.getHeaderViewsCount() == 1 && list.getFooterViewsCount() == 1
                && home.findViewById(R.id.gengxin_relaout).getVisibility() == View.VISIBLE);
    }

    /** Row i of the article list, as the list shows it. */
    private View row(int i) {
        // Header views come before the articles in the adapter, so article i is at position
        // (header count + i). With one header, article 0 is at adapter position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private XianqingActivity open(View tapped) {
        tapped.performClick();
        // Under Robolectric the tap only records an intent. The article screen is then built from
        // that same intent, so it gets the extras that the tap supplied.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(XianqingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XianqingActivity.class, intent).setup().get();
    }

    private View bannerPage() {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // the list shows its header, and the header's pager its pages, when they are laid out
        for (View view : new View[] { list, pager }) {
            // The list is measured at 320 wide and at most 480 high before the pager, so the
            // header holding the pager exists first. Without this layout, getChildAt(0) would find
            // no page.
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 320, view.getMeasuredHeight());
        }
        return pager.getChildAt(0);
    }

    @Test
    public void discoverShowsBannerArticlesAndUpgradeNotice() {
        assertEquals(5, list.getCount());// header, three articles newest first, "no more"
        String[] titles = { "Box B7 firmware V1.5", "Aftercare guide", "Welcome" };
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) row(i).findViewById(R.id.wentitletxt)).getText().toString());
        }
        // The notice names the device of the newest version, followed by the upgrade label.
        assertEquals("Box B7 " + home.getString(R.string.me_xingderuankeshengji),
                ((TextView) home.findViewById(R.id.shengji_tishi)).getText().toString());

        // The notice's more link opens the upgrade message list.
        home.findViewById(R.id.gengduoxiao).performClick();
        assertEquals(ShenjilistActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The banner links to article 1, so its screen loads the detail page with the app language
        // and id 1.
        XianqingActivity page = open(bannerPage());
        assertEquals(KzlApp.myappurl + "/api/article/articledetail?lang=" + KzlApp.yuyan + "&id=1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void articleNamingAVersionOffersItsUpdate() {
        // Row 0 is the newest article, id 2, and its title names a firmware version. Its screen
        // shows the update button, and tapping that button starts the upgrade screen with the id
        // of the server's latest version.
        XianqingActivity page = open(row(0));
        assertEquals(KzlApp.myappurl + "/api/article/articledetail?lang=" + KzlApp.yuyan + "&id=2",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        View update = page.findViewById(R.id.shifougengxin);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent ruan = shadowOf(page).getNextStartedActivity();
        assertEquals(RuanActivity.class.getName(), ruan.getComponent().getClassName());
        int boxVersion = JobSupport.call("api/version/last").getAsJsonObject("data").get("id").getAsInt();
        assertEquals(boxVersion, ruan.getIntExtra("mydangid", 0));
    }

    @Test
    public void updateButtonOnlyForAnArticleNamingAVersion() {
        // Row 1's article names no version, so its screen hides the button.
        assertEquals(View.GONE, open(row(1)).findViewById(R.id.shifougengxin).getVisibility());
        // the banner's article names no version, even right after one that does
        open(row(0));
        assertEquals(View.GONE, open(bannerPage()).findViewById(R.id.shifougengxin).getVisibility());
    }

    @Test
    public void articleListStopsAtTheCountAndRefreshReplacesIt() {
        // all three articles came on page 1: scrolling to the end asks for no more
        list.setSelection(list.getCount() - 1);
        // Waits until the list has laid out the scroll down to its last position.
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals(1, list.getFooterViewsCount());// "no more", no loading footer

        SwipeRefreshLayout refresh = home.findViewById(R.id.wancheng_refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which stands in for a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh removes the footer at once, before its reply arrives.
        assertEquals(0, list.getFooterViewsCount());
        // When the reply arrives the footer returns, and the list again holds the header, three
        // articles and the footer, with the oldest article third.
        waitFor(() -> list.getFooterViewsCount() == 1);
        assertEquals(5, list.getCount());
        assertEquals("Welcome", ((TextView) row(2).findViewById(R.id.wentitletxt)).getText().toString());
    }

    @Test
    public void recreatedViewGetsTheHeaderWithTheBannerOnce() {
        // A second fragment instance is added over the activity content so the test controls its
        // lifecycle apart from the tab pager.
        FaxianFragment faxian = FaxianFragment.newInstance();
        FragmentManager fragments = home.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, faxian).commitNow();
        ListView first = faxian.getView().findViewById(R.id.faxianlist);
        waitFor(() -> first.getHeaderViewsCount() == 1 && first.getFooterViewsCount() == 1);
        // Detaching and then attaching destroys the fragment's view and builds it again, so the
        // list found afterwards is a new ListView.
        fragments.beginTransaction().detach(faxian).commitNow();
        fragments.beginTransaction().attach(faxian).commitNow();
        ListView again = faxian.getView().findViewById(R.id.faxianlist);
        waitFor(() -> again.getHeaderViewsCount() == 1 && again.getFooterViewsCount() == 1);
        // The new header holds one banner with one page, and the count of five shows that no
        // second header was added.
        ViewGroup banner = again.getAdapter().getView(0, null, again).findViewById(R.id.banner);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(5, again.getCount());
    }
}
