package unnamed;

public final class Actor {
    public Level level;
    public Tile tile;
    public int speed;
    public int frame;
    public int posX;
    public int posY;
    public int angle;
    public boolean flipped;
    public boolean visible;

    /**
     * level must be non-null, and tileIndex must be inside level.tiles. Otherwise this throws
     * after level, speed, frame and position are already set.
     */
    public final void setup(Level level, int posX, int posY, int speed, int frame, int tileIndex, int angle, boolean flipped, boolean visible) {
        this.level = level;
        this.speed = speed;
        this.frame = frame;
        this.posX = posX;
        this.posY = posY;
        this.tile = this.level.tiles[tileIndex];
        this.angle = angle;
        this.flipped = flipped;
        this.visible = visible;
    }
}
