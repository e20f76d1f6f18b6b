/*
 * The single test method starts the API server unless the port is taken and looks up the launcher
 * activity through the package manager. It then builds that activity through its full setup and
 * prints every non-empty text in the visible view tree, depth first.
 */
package com.renlalin.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Starts the app on its Robolectric host from the command line (see README): it launches the
 * manifest's launcher activity against the stand-in API server on the api.port setting (started
 * here unless one already runs there) and prints the texts on the screen. Surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = null;
        try {
            // The catch below treats an IllegalStateException from start as a server already on
            // the port, and server then stays null.
            server = ApiServer.start(Integer.parseInt(System.getProperty("api.port", "8080")));
        } catch (IllegalStateException alreadyRunning) {
            System.out.println("Using the API server already on port " + System.getProperty("api.port", "8080"));
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails with ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        // Only a server started here is stopped.
        if (server != null) {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
