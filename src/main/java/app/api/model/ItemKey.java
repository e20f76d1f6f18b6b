package app.api.model;

public class ItemKey {
    public String name;
    public String label;
    public int index;

    public ItemKey(String name, String label, int index) {
        this.name = name;
        this.label = label;
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        // This matches only the exact ItemKey class, and a null name or label on this object
        // throws NullPointerException.
        return this == other || other != null && ItemKey.class == other.getClass() && this.index == ((ItemKey) other).index && this.name.equals(((ItemKey) other).name) && this.label.equals(((ItemKey) other).label);
    }
}
