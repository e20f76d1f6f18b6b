/*
 * Mutable pair of label and colour, filled in field by field.
 */
package app.feature.wheel.model;

/**
 * One slice of the lucky wheel: its label and fill colour.
 */
public class PielItem {
    public String text;
    public int color;

    public PielItem() {
    }
}
