package unnamed;

/**
 * Plain holder with no behaviour; callers set every field.
 */
public final class SpriteFrame {
    public byte[] data;
    public int count;
    public int length;
    public int flags;
    public IntList primary;
    public IntList secondary;
}
