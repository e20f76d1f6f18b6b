/*
 * Wraps one private shared preferences file with typed getters and setters, and caches a Retrofit
 * client built for the current base URL. Each setter writes asynchronously, and getClient builds a
 * new client whenever baseUrl has been reassigned since the last call.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's preferences, all in the "com.renlalin" file, and the Retrofit client of its API.
 */
public class AppHelper {

    /**
     * The API server's address; the port comes from the "api.port" system property, 8080 when
     * unset, and tests may point it elsewhere.
     */
    public static String baseUrl = "http://127.0.0.1:" + System.getProperty("api.port", "8080") + "/";

    public static String getStringPref(Context context, String key, String defValue) {
        // A missing key returns defValue; a key stored with another type makes getString throw
        // ClassCastException.
        return context.getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        // apply commits in memory at once and writes to disk in the background, so a following get
        // already sees the value.
        context.getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return context.getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        context.getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    private static Retrofit client;

    /**
     * One client per base URL; callbacks run on the main thread, as Retrofit does on a device.
     */
    public static Retrofit getClient() {
        // Comparing URLs lets a changed baseUrl take effect on the next call; Retrofit requires
        // that URL to end with a slash.
        if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
            client = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        // Services created from an earlier client keep its old URL.
        return client;
    }
}
