/*
 * Queued task that sets the TaskStore's lastParams to null in the background, so a later
 * ShowViewTask compares its params against null rather than the previous ones.
 */
package app.ads.task;

import app.ads.TaskStore;

public class ClearTask extends CallbackTask {

    public ClearTask(Callback callback) {
        super(callback);
    }

    @Override
    public Object doInBackground(Object[] params) {
        ((TaskStore)callback).lastParams = null;
        return null;
    }
}
