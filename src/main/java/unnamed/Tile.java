package unnamed;

/**
 * One motion of an object: the pixels it moves each frame and the sprite frames it cycles through
 * while moving so.
 */
public final class Tile {
    public int dx;
    public int dy;
    public int firstFrame;
    public int frameCount;
}
