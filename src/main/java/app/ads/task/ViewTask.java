/*
 * Shared state for view tasks. The package ids are copied into a new set, so later changes to the
 * caller's set do not alter the task. The JSONObject is kept by reference.
 */
package app.ads.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ViewTask extends CallbackTask {

    public final HashSet<String> packages;
    public final JSONObject params;

    public final double depth;

    public ViewTask(Callback callback, HashSet<String> packages, JSONObject params, double depth) {
        super(callback);
        this.packages = new HashSet<>(packages);
        this.params = params;
        this.depth = depth;
    }
}
