/*
 * A plain value object that pairs a name and a label with an image resource id, with equality over
 * all three fields.
 */
package app.api.model;

public class ItemKey {
    public String name;
    public String label;
    public int imageResId;

    public ItemKey(String name, String label, int imageResId) {
        this.name = name;
        this.label = label;
        this.imageResId = imageResId;
    }

    @Override
    public boolean equals(Object other) {
        // && binds tighter than ||, so this means the same instance, or a non-null object of the
        // same class with matching imageResId, name and label. The int is checked first, so a
        // differing id skips both string comparisons.
        return this == other || other != null && ItemKey.class == other.getClass() && this.imageResId == ((ItemKey) other).imageResId && this.name.equals(((ItemKey) other).name) && this.label.equals(((ItemKey) other).label);
    }
}
