/*
 * Pairs an id string with its holder; both are fixed at construction and read directly.
 */
package app.entry;

import app.view.AdViewHolder;

/**
 * A registered ad view: the package id the tasks match against, and its holder.
 */
public class AdViewEntry {
    public final String id;
    public final AdViewHolder holder;

    public AdViewEntry(String id, AdViewHolder holder) {
        this.id = id;
        this.holder = holder;
    }
}
