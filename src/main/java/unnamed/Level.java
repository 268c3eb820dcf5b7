package unnamed;

/**
 * Plain holder; Actor.setup reads tiles, so tiles must be filled first.
 */
public final class Level {
    public Tile[] tiles;
    public Bounds[] sprites;
    public int mapWidth;
    public int mapHeight;
    public int cameraWidth;
    public int cameraHeight;
    public int viewX;
    public int viewY;
    public int scrollX;
    public int scrollY;
    public ActorGroup[] layers;
    public ActorGroup collisionLayer;
}
