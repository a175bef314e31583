/*
 * Stand-in for LitePal's LitePalApplication (org.litepal), which no registry here serves.
 * The app uses it only as KzlApp's superclass and for the static getContext() (KzlApp.getContext()).
 * Written from the app's calls: it declares nothing else, so KzlApp's own static and private
 * methods meet nothing inherited.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        // The application object is its own application context.
        sContext = this;
    }

    /**
     * The application context of the running app, set when the application object is created.
     */
    public static Context getContext() {
        return sContext;
    }
}
