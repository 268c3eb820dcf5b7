/*
 * Plain holder of an origin, row and column counts, and a 2-D cell array.
 */
package unnamed;

public final class TileGrid {
    public int originX;
    public int originY;
    public int rows;
    public int cols;
    public int cells[][];
}
