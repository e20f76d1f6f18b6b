/*
 * Queued task that always sends its params string to the registered ad views whose id is in the
 * package set and whose holder depth is below the task depth. It switches those views to the
 * hidden state.
 */
package app.ads.task;

import java.util.Collection;
import java.util.HashSet;

import app.entry.AdViewEntry;
import app.registry.ViewRegistry;
import app.registry.bridge.ViewBridge;
import app.view.AdViewHolder;

import org.json.JSONObject;

public class ViewHierarchyTask extends ViewTask {

    public ViewHierarchyTask(Callback callback, HashSet<String> packages, JSONObject params, double depth) {
        super(callback, packages, params, depth);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Uses the field this.params, not the ignored executor arguments. It neither consults nor
        // updates TaskStore.lastParams.
        return this.params.toString();
    }

    //mark matching ad views that are not yet hidden as hidden and send them the view hierarchy
    @Override
    public void finishTask(String res) {
        ViewRegistry adRegistry = ViewRegistry.instance;
        if (adRegistry != null) {
            Collection<AdViewEntry> entries = adRegistry.getEntries();
            for (AdViewEntry e : entries) {
                // Because of the state check, a repeated task for the same packages skips the
                // views an earlier one already switched.
                if (packages.contains(e.id) && depth > e.holder.depth && e.holder.state != AdViewHolder.AdViewState.AD_STATE_HIDDEN) {

                    e.holder.state = AdViewHolder.AdViewState.AD_STATE_HIDDEN;
                    ViewBridge.callMethod(e.holder.getView(), "setNativeViewHierarchy", res);
                }
            }
        }
        super.finishTask(res);
    }
}
