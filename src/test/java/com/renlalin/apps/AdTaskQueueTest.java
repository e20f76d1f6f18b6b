/*
 * Checks that TaskQueue runs its tasks one after another in order, and that show and hierarchy
 * tasks reach only the matching registered views. The test puts a fresh ViewRegistry in the static
 * ViewRegistry.instance and registers three AdView entries. It then queues six tasks sharing one
 * TaskStore, waits until the queue is empty and reads what each AdView received.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.TaskStore;
import app.ads.task.ClearTask;
import app.ads.task.ShowViewTask;
import app.ads.task.TaskQueue;
import app.ads.task.ViewHierarchyTask;
import app.entry.AdViewEntry;
import app.registry.ViewRegistry;
import app.view.AdViewHolder;

public class AdTaskQueueTest extends AppTestBase {

    public static class AdView extends View {
        /**
         * Every string passed to setNativeViewHierarchy, in order of arrival.
         */
        final List<String> got = new ArrayList<>();

        public AdView(Context context) {
            super(context);
        }

        public void setNativeViewHierarchy(String json) {
            got.add(json);
        }
    }

    private AdViewEntry register(String id, double depth) {
        AdViewEntry entry = new AdViewEntry(id, new AdViewHolder(new AdView(app), depth));
        ViewRegistry.instance.register(entry);
        return entry;
    }

    private static List<String> got(AdViewEntry entry) {
        return ((AdView) entry.holder.getView()).got;
    }

    @Test
    public void queuedTasksShowAndHideTheMatchingAdViewsInTurn() throws Exception {
        ViewRegistry.instance = new ViewRegistry();
        try {
            AdViewEntry shown = register("pkg.a", 1);
            AdViewEntry otherPackage = register("pkg.b", 1);
            AdViewEntry sameDepth = register("pkg.a", 3);
            HashSet<String> packages = new HashSet<>(Arrays.asList("pkg.a"));
            String params = "{\"x\":1,\"list\":[1,{\"y\":\"z\"}]}";
            TaskStore store = new TaskStore();
            TaskQueue queue = new TaskQueue();

            queue.enqueue(new ShowViewTask(store, packages, new JSONObject(params), 3));
            // The same content in a new object is not passed again.
            queue.enqueue(new ShowViewTask(store, packages, new JSONObject(params), 3));
            queue.enqueue(new ViewHierarchyTask(store, packages, new JSONObject("{\"h\":1}"), 3));
            // The views are hidden now, so a second hierarchy skips them.
            queue.enqueue(new ViewHierarchyTask(store, packages, new JSONObject("{\"h\":2}"), 3));
            queue.enqueue(new ClearTask(store));
            queue.enqueue(new ShowViewTask(store, packages, new JSONObject(params), 3));
            // Right after enqueueing, one task has been taken and the other five still wait.
            assertEquals("one task runs, the others wait", 5, queue.pending.size());
            waitFor(() -> queue.current == null);

            // The expected strings use JSONObject's own toString form, not the params text.
            String p = new JSONObject(params).toString();
            // The first show and the first hierarchy reach shown, and the repeated show and the
            // second hierarchy are skipped. After ClearTask, the same content is passed again.
            assertEquals(Arrays.asList(p, "{\"h\":1}", p), got(shown));
            assertEquals(AdViewHolder.AdViewState.AD_STATE_VISIBLE, shown.holder.state);
            // pkg.b is not in packages, and the pkg.a entry at depth 3 is passed over as well, so
            // only shown gets anything.
            assertTrue(got(otherPackage).isEmpty());
            assertTrue(got(sameDepth).isEmpty());
            assertTrue(queue.pending.isEmpty());
        } finally {
            // Reset in finally so the registered entries do not reach other tests.
            ViewRegistry.instance = null;
        }
    }
}
