/*
 * Finds a public method taking one String on any object by reflection and invokes it. Failures are
 * logged and never reach the caller.
 */
package app.registry.bridge;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a public one-String method on an ad view by name, so the views need no shared type.
 */
public class ViewBridge {

    private static final String TAG = "ViewBridge";

    public static void callMethod(Object target, String methodName, String arg) {
        if (target == null) {
            return;
        }
        try {
            // getMethod sees only public methods, inherited ones included, and needs an exact
            // String parameter; a CharSequence overload is not found.
            Method method = target.getClass().getMethod(methodName, String.class);
            // a public method of a non-public class needs this to be invoked
            method.setAccessible(true);
            method.invoke(target, arg);
        } catch (Exception e) {
            // a view without the method, or one whose method throws, is only logged
            Log.e(TAG, "cannot call " + methodName + "(String) on " + target.getClass().getName(), e);
        }
    }
}
