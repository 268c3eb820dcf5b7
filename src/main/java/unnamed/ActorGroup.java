/*
 * Holds Bounds items plus a separate count; the array starts with two slots.
 */
package unnamed;

public final class ActorGroup {
    public Bounds[] items = new Bounds[2];
    public int count;
}
