/*
 * Plain data holder for tiles, sprite bounds, several int settings, an array of ActorGroup layers
 * and one more ActorGroup named hitBoxes.
 */
package unnamed;

public final class Level {
    public Tile[] tiles;
    public Bounds[] sprites;
    public int hitPoints;
    public int points;
    public int kind;
    public int flashFrames;
    public int shotIndex;
    public int rendererIndex;
    public int drawLayer;
    public int fireInterval;
    public ActorGroup[] layers;
    public ActorGroup hitBoxes;
}
