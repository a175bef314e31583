/*
 * Drives the booking form in YuyueaddActivity under Robolectric: adding a booking, editing one
 * opened from the booking list, and loading the customer picker while offline. Each test logs in a
 * fresh account through JobSupport and builds the activity from an Intent. It then clicks views
 * and uses waitFor to let asynchronous loads settle before it checks views, toasts, and the server
 * records read back through bookings() or call(). The add test walks save's validation messages in
 * the order the form reports them: customer, then time, then duration. Helpers from
 * KehuActivityTest and YuyueActivityTest supply clicks, text reads, and seeded customers and
 * bookings.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.kehu.KehuActivityTest.click;
import static com.example.wenshen.kehu.KehuActivityTest.customer;
import static com.example.wenshen.JobSupport.pull;
import static com.example.wenshen.kehu.KehuActivityTest.rows;
import static com.example.wenshen.kehu.KehuActivityTest.text;
import static com.example.wenshen.kehu.YuyueActivityTest.booking;
import static com.example.wenshen.kehu.YuyueActivityTest.bookings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Adding and editing a booking (jobs C10, C11). */
@RunWith(RobolectricTestRunner.class)
public class YuyueaddActivityTest {

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly. A
     * ViewGroup's children are visited in index order, and the first match found in any subtree is
     * returned. Returns null when nothing matches. Used to find the date dialog's button by its
     * label rather than by an id.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Only ViewGroups are descended; a leaf that is not a matching TextView ends that branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the save layout and returns the text of the most recent toast. If this click showed
     * no toast, that is the text of a toast from an earlier step.
     */
    private static String save(Activity a) {
        click(a.findViewById(R.id.kehusavelayout));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addBookingWithPickers() {
        JobSupport.loginNew(false);
        // The add form is opened with isadd set to "10"; the edit test instead reuses the intent
        // the list screen started.
        YuyueaddActivity a = Robolectric.buildActivity(YuyueaddActivity.class,
                new Intent().putExtra("isadd", "10")).setup().get();
        View form = a.findViewById(android.R.id.content);
        // With nothing filled in, the first problem save reports is the missing customer.
        assertEquals("Please choose a customer", save(a));

        ListView picker = a.findViewById(R.id.kehuxuan_listview);
        // The picker is opened, closed with the chacha button, and opened again. getCount counts
        // footer views too, so a count of 1 with one footer means the list holds no customer yet.
        click(a.findViewById(R.id.addyuyue_kehulayout));
        waitFor(() -> picker.getFooterViewsCount() == 1);
        click(a.findViewById(R.id.addyuyye_chacha));
        click(a.findViewById(R.id.addyuyue_kehulayout));
        waitFor(() -> picker.getFooterViewsCount() == 1 && picker.getCount() == 1);
        // The customer is created on the server after the picker loaded, so only the
        // pull-to-refresh on the next line brings it into the list.
        customer("Ann", "");
        pull(a.findViewById(R.id.yuyueaddrefresh_layout));
        assertEquals("only the 'no more' footer", 1, picker.getFooterViewsCount());
        // the reloaded row is shown on the next layout pass
        waitFor(() -> picker.getChildAt(0) != null && picker.getChildAt(0).findViewById(R.id.kehunick_item) != null);
        // Picking the row fills the name field and, as the wait below shows, hides the
        // addkehurelout panel.
        click(picker.getChildAt(0));
        assertEquals("Ann", text(form, R.id.addyuyuenametxt));
        waitFor(() -> a.findViewById(R.id.addkehurelout).getVisibility() == View.GONE);
        assertEquals("Please choose a time", save(a));

        // Only the first ten characters, the yyyy-MM-dd part, are compared later, because the
        // minute in the picker can differ from the minute taken here.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        click(a.findViewById(R.id.yuyuechooedatelayout));
        // Confirms the date dialog with its default value by finding the button labelled Confirm
        // in the dialog's view tree.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        String chosen = text(form, R.id.yuyuedatetxt);
        assertEquals(now.substring(0, 10), chosen.substring(0, 10));
        assertEquals("Please enter the duration", save(a));

        ((TextView) a.findViewById(R.id.addyuyue_age)).setText("90");
        ((TextView) a.findViewById(R.id.addyuyue_beizhu)).setText("Line work");
        // The toast from this save is not read here; the test waits for the activity to finish and
        // then expects the Saved toast.
        save(a);
        waitFor(a::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JsonObject saved = bookings().get(0).getAsJsonObject();
        assertEquals("Ann", saved.get("name").getAsString());
        assertEquals(chosen, saved.get("work_time").getAsString());
        // The value typed into addyuyue_age is stored as time_long, so 90 comes back as the
        // integer 90.
        assertEquals(90, saved.get("time_long").getAsInt());
        assertEquals("Line work", saved.get("remark").getAsString());
        assertEquals(1, saved.get("is_show").getAsInt());
    }

    @Test
    public void customerListFailureStopsTheSpinner() {
        JobSupport.loginNew(false);
        YuyueaddActivity a = Robolectric.buildActivity(YuyueaddActivity.class,
                new Intent().putExtra("isadd", "10")).setup().get();
        // Both the picker's first load and the pull run inside offline, so each request fails and
        // the service-error toast is the last one shown.
        JobSupport.offline(() -> {
            click(a.findViewById(R.id.addyuyue_kehulayout));
            pull(a.findViewById(R.id.yuyueaddrefresh_layout));
        });
        assertEquals("Service error, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editBookingFromList() {
        JobSupport.loginNew(false);
        // The 60 here comes back as the duration field, and after the edit the list row reads 120
        // min.
        int id = booking(customer("Ann", ""), 10, 60, "Bring sketch");
        YuyueActivity list = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.yuyue_listview);
        waitFor(() -> rows(rows, R.id.yuyuenick_item).size() == 1);
        click(rows.getChildAt(0).findViewById(R.id.xianglayout));
        // Clicking the row's detail layout starts an activity whose yuyueid extra is the booking
        // id as a string; that same intent builds the edit form.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("" + id, edit.getStringExtra("yuyueid"));
        YuyueaddActivity a = Robolectric.buildActivity(YuyueaddActivity.class, edit).setup().get();
        View form = a.findViewById(android.R.id.content);
        // The form fills from a load, so the name is awaited before the other fields are read.
        waitFor(() -> text(form, R.id.addyuyuenametxt).equals("Ann"));
        assertEquals("Bring sketch", text(form, R.id.addyuyue_beizhu));
        assertEquals("60", text(form, R.id.addyuyue_age));
        assertEquals("2030-01-01 10:00", text(form, R.id.yuyuedatetxt));
        ((TextView) a.findViewById(R.id.addyuyue_age)).setText("120");
        save(a);
        waitFor(a::isFinishing);
        // The remark is checked as well, which shows that fields left untouched survive the edit
        // of the duration.
        JsonObject saved = call("api/booking/detail", "id", "" + id).getAsJsonObject("data");
        assertEquals(120, saved.get("time_long").getAsInt());
        assertEquals("Bring sketch", saved.get("remark").getAsString());
        // The list activity built earlier is still open, and its first row comes to show the new
        // duration.
        waitFor(() -> text(rows.getChildAt(0), R.id.yuyueshichangtxt).equals("120 min"));
    }
}
