package unnamed;

/**
 * Plain holder for a rectangle: a frame in a sprite sheet, or a hit box relative to an object.
 */
public final class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;
}
