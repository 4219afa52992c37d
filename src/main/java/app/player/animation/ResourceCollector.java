package app.player.animation;

import app.player.Item;

import java.util.ArrayList;

/**
 * Accumulates title ids, register values, stream ids and items in insertion order. Duplicates are
 * kept.
 */
class ResourceCollector {

    private ArrayList titleIds;
    private ArrayList gprValues;
    private ArrayList streamIds;
    private ArrayList items;

    private final GlyphSequenceLoader loader;

    public ResourceCollector(GlyphSequenceLoader in) {
        this.loader = in;
        titleIds = new ArrayList();
        gprValues = new ArrayList();
        streamIds = new ArrayList();
        items = new ArrayList();
    }

    public void addTitleId(int titleId) {
        // Boxed because the raw ArrayList holds only objects.
        titleIds.add(new Integer(titleId));
    }

    public void addGprValue(int gprValue) {
        gprValues.add(new Integer(gprValue));
    }

    public void addStreamId(int streamId) {
        streamIds.add(new Integer(streamId));
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public int[] getTitleIds() {
        return GlyphSequenceLoader.toIntArray(titleIds);
    }

    public int[] getGprValues() {
        return GlyphSequenceLoader.toIntArray(gprValues);
    }

    public int[] getStreamIds() {
        return GlyphSequenceLoader.toIntArray(streamIds);
    }

    public Item[] getItems() {
        // Sized exactly, so toArray fills and returns this same array.
        Item[] array = new Item[items.size()];
        return (Item[]) items.toArray(array);
    }
}
