/*
 * Serializes CallbackTasks. enqueue stores a task with this queue as its owner and starts it when
 * the queue is idle. Each task's finishTask then calls runNext to start the following one, so
 * tasks from the queue run one after another.
 */
package app.ads.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements CallbackTask.Owner {

    public final ArrayDeque<CallbackTask> pending = new ArrayDeque<>();

    public CallbackTask current = null;

    //runs the queued tasks one at a time on a single thread
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

    public final void runNext() {
        // poll returns null on an empty deque. That leaves current null, so the next enqueue
        // starts its task at once.
        current = pending.poll();
        if (current != null) {
            current.executeOnExecutor(executor);
        }
    }

    public void enqueue(CallbackTask task) {
        task.owner = this;
        pending.add(task);
        if (current == null) {
            runNext();
        }
    }
}
