/*
 * A single mutable field, null until a task assigns it, is all the state this shared callback
 * carries.
 */
package app.ads;

import org.json.JSONObject;

import app.ads.task.CallbackTask;

/**
 * Callback shared by the ad-view tasks. It remembers the params last passed on to the ad views,
 * so ShowViewTask can skip unchanged ones; ClearTask resets it.
 */
public class TaskStore implements CallbackTask.Callback {
    public JSONObject lastParams;
}
