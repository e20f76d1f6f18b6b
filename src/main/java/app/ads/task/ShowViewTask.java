/*
 * Queued task that forwards a JSON view description to registered ad views. The background step
 * compares the params against TaskStore.lastParams and updates that shared field. The finish step,
 * on the UI thread, pushes the string to the matching views and marks them visible.
 */
package app.ads.task;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import app.ads.TaskStore;
import app.entry.AdViewEntry;
import app.registry.ViewRegistry;
import app.registry.bridge.ViewBridge;
import app.util.JsonUtils;
import app.view.AdViewHolder;

import org.json.JSONObject;

public class ShowViewTask extends ViewTask {

    public ShowViewTask(Callback callback, HashSet<String> packages, JSONObject params, double depth) {
        super(callback, packages, params, depth);
    }

    //only passes on params that differ from the last stored ones
    @Override
    public Object doInBackground(Object[] obj) {
        String result = null;
        if (!JsonUtils.isEqual(params, ((TaskStore)callback).lastParams)) {
            ((TaskStore)callback).lastParams = params;
            result = params.toString();
        }
        return result;
    }

    @Override
    public void finishTask(String res) {
        // A null result, produced when params matched lastParams, skips delivery. It still falls
        // through to super, so the queue moves on.
        if(!TextUtils.isEmpty(res)) {
            ViewRegistry adRegistry = ViewRegistry.instance;
            if (adRegistry != null) {
                Collection<AdViewEntry> entries = adRegistry.getEntries();
                for (AdViewEntry e : entries) {
                    // A view matches when its id is in the task's package set and its holder depth
                    // is strictly below the task depth. For example, a task at depth 2.0 updates a
                    // holder at 1.5 but not one at 2.0.
                    if (packages.contains(e.id) && depth > e.holder.depth) {
                        e.holder.state = AdViewHolder.AdViewState.AD_STATE_VISIBLE;
                        ViewBridge.callMethod(e.holder.getView(), "setNativeViewHierarchy", res);
                    }
                }
            }
        }
        super.finishTask(res);
    }
}
