/*
 * Keeps a process-wide list of ad view entries behind a static instance that callers must set and
 * null-check. Registration and reading may overlap without locking.
 */
package app.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import app.entry.AdViewEntry;

/**
 * The registered ad views. instance stays null until something sets it; the tasks check.
 */
public class ViewRegistry {

    public static ViewRegistry instance;

    // copy-on-write: registering while the tasks iterate is safe
    private final CopyOnWriteArrayList<AdViewEntry> entries = new CopyOnWriteArrayList<>();

    public void register(AdViewEntry entry) {
        // AdViewEntry does not override equals, so only the very same instance is skipped; two
        // entries with the same id are both kept.
        entries.addIfAbsent(entry);
    }

    // a live read-only view: later registrations show through
    public Collection<AdViewEntry> getEntries() {
        return Collections.unmodifiableCollection(entries);
    }
}
