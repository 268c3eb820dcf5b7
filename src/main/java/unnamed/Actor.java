package unnamed;

public final class Actor {
    public Level level;
    public Tile tile;
    public int interval;
    public int cooldown;
    public int posX;
    public int posY;
    public int fireEvent;
    public boolean homing;
    public boolean doubleDamage;

    /**
     * level must be non-null, and tileIndex must be inside level.tiles. Otherwise this throws
     * after level, interval, cooldown and position are already set.
     */
    public final void setup(Level level, int posX, int posY, int interval, int cooldown, int tileIndex, int fireEvent, boolean homing, boolean doubleDamage) {
        this.level = level;
        this.interval = interval;
        this.cooldown = cooldown;
        this.posX = posX;
        this.posY = posY;
        this.tile = this.level.tiles[tileIndex];
        this.fireEvent = fireEvent;
        this.homing = homing;
        this.doubleDamage = doubleDamage;
    }
}
