/*
 * Tests the screen for adding and editing a customer against the stub server, reusing the list
 * screen's helpers. The add test checks the empty-name guard, returns a generated image through
 * the image selector's result, fills the form and reads the saved customer back from the server.
 * The edit test opens the editor from a completed-tab row and checks that the list screen, still
 * open, reloads with the new name.
 */
package com.example.wenshen.kehu;

import static com.example.wenshen.JobSupport.call;
import static com.example.wenshen.JobSupport.waitFor;
import static com.example.wenshen.kehu.KehuActivityTest.click;
import static com.example.wenshen.kehu.KehuActivityTest.completed;
import static com.example.wenshen.kehu.KehuActivityTest.rows;
import static com.example.wenshen.kehu.KehuActivityTest.serverNames;
import static com.example.wenshen.kehu.KehuActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.ImageSelectorActivity;
import com.example.wenshen.JobSupport;
import com.example.wenshen.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Adding and editing a customer (jobs C4, C5). */
@RunWith(RobolectricTestRunner.class)
public class KehuaddActivityTest {

    /**
     * Sets the field's text directly, the way typing would end up.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void addCustomerWithAvatar() throws Exception {
        JobSupport.loginNew(false);
        KehuaddActivity a = Robolectric.buildActivity(KehuaddActivity.class,
                new Intent().putExtra("isadd", "10")).setup().get();
        // Saving before a name is entered must be refused with a toast.
        click(a.findViewById(R.id.kehusavelayout));
        assertEquals("Please enter the customer's name", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.addkehu_image));
        // The avatar tap must start the selector library's activity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File image = new File(a.getCacheDir(), "face.png");
        // A small 8 by 8 PNG is written to the cache directory, so the returned path points at a
        // real file.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(image.getAbsolutePath()));
        // Hands the path back under the selector's result key, as a successful pick would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        // Waits for the dialog shown while the image is handled to close before the form is
        // filled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(a, R.id.addkehu_nickname, "Mia");
        type(a, R.id.addkehu_number, "5550199");
        type(a, R.id.addkehu_qita, "28");
        type(a, R.id.addkehu_beizhu, "Sleeve");
        // This layout sets sex to 2, which is checked below.
        click(a.findViewById(R.id.kehunvlayout));
        click(a.findViewById(R.id.kehusavelayout));
        // The activity finishes itself after a successful save.
        waitFor(a::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JsonObject mia = call("api/customer/lists").getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals("Mia", mia.get("name").getAsString());
        assertEquals("5550199", mia.get("mobile").getAsString());
        assertEquals(2, mia.get("sex").getAsInt());
        assertEquals(28, mia.get("age").getAsInt());
        assertEquals("Sleeve", mia.get("remark").getAsString());
        // The server stores the upload under an eight-digit folder with a png name. The value
        // itself is the assert message, shown if the match fails.
        assertTrue(mia.get("avatar").getAsString(), mia.get("avatar").getAsString().matches(".*/uploads/\\d{8}/.+\\.png"));
    }

    @Test
    public void editCompletedCustomerFromItsTab() {
        JobSupport.loginNew(false);
        completed("Old");
        KehuActivity list = Robolectric.buildActivity(KehuActivity.class).setup().get();
        click(list.findViewById(R.id.yiwanchentxt));
        ListView done = list.findViewById(R.id.wancheng_listview);
        waitFor(() -> rows(done, R.id.kehunick_item).size() == 1);
        // Tapping the row's details area starts the editor, and its intent is passed on unchanged.
        click(done.getChildAt(0).findViewById(R.id.xianglayout));
        Intent edit = shadowOf(list).getNextStartedActivity();
        KehuaddActivity a = Robolectric.buildActivity(KehuaddActivity.class, edit).setup().get();
        // Waits for the editor to load the stored name before changing it.
        waitFor(() -> text(a.findViewById(android.R.id.content), R.id.addkehu_nickname).equals("Old"));
        type(a, R.id.addkehu_nickname, "New");
        click(a.findViewById(R.id.kehusavelayout));
        waitFor(a::isFinishing);
        assertEquals(List.of("New"), serverNames());
        // The list screen, still alive, must reload its completed tab after the save.
        waitFor(() -> rows(done, R.id.kehunick_item).equals(List.of("New")));
        assertEquals("Completed（1)", text(list.findViewById(android.R.id.content), R.id.yiwanchentxt));
    }
}
