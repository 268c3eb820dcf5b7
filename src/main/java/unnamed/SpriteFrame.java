/*
 * Plain holder of raw bytes, two counts, a map index and two IntLists.
 */
package unnamed;

public final class SpriteFrame {
    public byte[] data;
    public int eventCount;
    public int length;
    public int mapIndex;
    public IntList events;
    public IntList rendererIndices;
}
