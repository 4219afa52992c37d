/*
 * Collects frame values into four lists that are filled independently, so their lengths match only
 * when callers add one item, x, y and alpha per frame. The getters turn each list into an array,
 * the numbers through GlyphSequenceLoader.toIntArray.
 */
package app.player.animation;

import app.player.Item;

import java.util.ArrayList;

/**
 * Accumulates the frames of a sequence, items and their x, y and alpha values, in insertion order.
 * Duplicates are kept.
 */
class SequenceBuilder {

    private ArrayList xs;
    private ArrayList ys;
    private ArrayList alphas;
    private ArrayList items;

    private final GlyphSequenceLoader loader;

    public SequenceBuilder(GlyphSequenceLoader in) {
        this.loader = in;
        xs = new ArrayList();
        ys = new ArrayList();
        alphas = new ArrayList();
        items = new ArrayList();
    }

    public void addX(int x) {
        // The raw ArrayList holds objects, so each int is boxed here and unboxed when the array is
        // built.
        xs.add(new Integer(x));
    }

    public void addY(int y) {
        ys.add(new Integer(y));
    }

    public void addAlpha(int alpha) {
        alphas.add(new Integer(alpha));
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public int[] getXs() {
        return GlyphSequenceLoader.toIntArray(xs);
    }

    public int[] getYs() {
        return GlyphSequenceLoader.toIntArray(ys);
    }

    public int[] getAlphas() {
        return GlyphSequenceLoader.toIntArray(alphas);
    }

    public Item[] getItems() {
        // Sized to the list, so toArray fills this array and returns it; an empty builder gives an
        // empty array.
        Item[] array = new Item[items.size()];
        return (Item[]) items.toArray(array);
    }
}
