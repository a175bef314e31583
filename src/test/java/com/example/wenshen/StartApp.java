/*
 * Launches the app in Robolectric as an ad-hoc runner, optionally logging in first through the
 * stub server. It then follows the one screen the launcher activity opens and lets real time and
 * the main looper run for 3 s so network replies can land. Afterwards it dumps the visible view
 * tree and draws the decor view into a PNG.
 */
package com.example.wenshen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenshen.account.FristActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here (not a test: surefire leaves it out of the
 * normal run). It launches the launcher activity, follows the screen it opens, waits for the stub
 * server's answers, prints the view tree and saves a screenshot to target/start.png.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.account=artist@example.com]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without start.account nothing is logged in, and the launcher decides from whatever
        // session is already stored.
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            JobSupport.login(account);
        }
        Activity shown = Robolectric.buildActivity(FristActivity.class).setup().get();
        // Only one hop is followed: the screen started by the launcher is built, but any screen
        // that this one starts is not.
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // Fixed 3 s deadline; waitFor keeps running the looper until it passes, so replies from
        // OkHttp threads reach the screen before the dump.
        long end = System.currentTimeMillis() + 3000;
        final Activity screen = shown;
        JobSupport.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "");
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what makes root.draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids with a zero top byte, such as generated view ids, have no resource entry, so only
        // ids from a resource package get a #name.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
