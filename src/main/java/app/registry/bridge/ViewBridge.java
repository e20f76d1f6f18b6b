package app.registry.bridge;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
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
            Method method = target.getClass().getMethod(methodName, String.class);
            // a public method of a non-public class needs this to be invoked
            method.setAccessible(true);
            method.invoke(target, arg);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, target.getClass().getName() + " has no method " + methodName + "(String)");
        } catch (InvocationTargetException e) {
            Log.e(TAG, methodName + " failed", e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "cannot call " + methodName, e);
        }
    }
}
