/*
 * Base AsyncTask whose completion advances the TaskQueue that owns it. onPostExecute passes the
 * String result to finishTask. Subclasses extend finishTask and then chain to super so the queue
 * starts its next task.
 */
package app.ads.task;

import android.os.AsyncTask;

public abstract class CallbackTask extends AsyncTask {

    public interface Callback {}

    public interface Owner {}//implemented by task manager

    public Owner owner;

    public final Callback callback;

    public void finishTask(String res) {
        if (owner != null) {
            // The cast requires the owner to be a TaskQueue. Owner stays null for a task that was
            // never enqueued, and finishing such a task starts nothing.
            TaskQueue queue = (TaskQueue) owner;
            queue.current = null;//forget the recently completed
            queue.runNext();//take next
        }
    }

    public CallbackTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        finishTask((String)result);
    }
}
