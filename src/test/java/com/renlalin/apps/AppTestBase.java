/*
 * Gives every Robolectric test subclass its own API server and client: startServer runs before
 * each test and stopServer after it. signIn, earn and waitFor are the helpers the subclasses build
 * on. signIn comes first in a test, since earn and the screens read the user id and token it
 * stores.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.api.model.SessionResponse;
import app.client.api.ApiService;
import app.util.AppHelper;
import server.ApiServer;

/**
 * Each test talks to its own stand-in API server on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Application app;
    protected ApiService api;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, which port() then reports.
        server = ApiServer.start(0);
        // Set before the getClient() call below, from which the api field is made.
        AppHelper.baseUrl = "http://127.0.0.1:" + server.port() + "/";
        app = RuntimeEnvironment.getApplication();
        api = AppHelper.getClient().create(ApiService.class);
        // The host creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.renlalin.apps.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers a user and keeps the session and version as sign-in and start do. */
    protected int signIn() throws Exception {
        // The registration answer carries the user id and token; the prefs written are the ones
        // the screens and earn read.
        SessionResponse session = api.registerUser("android", "device", "model", "google", "g-1",
                "ann@mail.example", "Ann", null, "", "1.0", 1, "", "", "", "", "token").execute().body();
        AppHelper.setIntPref(app, "userId", session.getUserId());
        AppHelper.setStringPref(app, "securityToken", session.getSecurityToken());
        AppHelper.setStringPref(app, "versionName", "1.0");
        AppHelper.setIntPref(app, "versionCode", 1);
        return session.getUserId();
    }

    /** Credits coins through the API, as a finished task does. */
    protected void earn(int coins) throws Exception {
        // The response is not checked.
        api.addTaskCoins(AppHelper.getIntPref(app, "userId", 0), AppHelper.getStringPref(app, "securityToken", ""),
                "1.0", 1, coins, 0, "Test").execute();
    }

    /** Runs the main looper until the condition holds; the API answers arrive from OkHttp's threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of running the main looper and sleeping 20 ms, about five seconds of
        // sleep in all.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
