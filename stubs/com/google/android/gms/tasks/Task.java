// Stand-in for Google Play services tasks, which can't be had here: an already finished result.
package com.google.android.gms.tasks;

public abstract class Task<T> {

    protected Task() {
    }

    public abstract boolean isSuccessful();

    /** The result, or null when the task was not successful. */
    public abstract T getResult();
}
