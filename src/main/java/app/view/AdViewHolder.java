/*
 * Holds a view, a mutable depth, and a show/hide flag that the tasks update.
 */
package app.view;

import android.view.View;

/**
 * Keeps an ad view with its depth and whether the tasks last showed or hid it.
 */
public class AdViewHolder {

    public enum AdViewState {
        AD_STATE_VISIBLE,
        AD_STATE_HIDDEN
    }

    private final View view;
    public double depth;
    /**
     * New holders count as visible until a task hides them.
     */
    public AdViewState state = AdViewState.AD_STATE_VISIBLE;

    public AdViewHolder(View view, double depth) {
        this.view = view;
        this.depth = depth;
    }

    public View getView() {
        return view;
    }
}
