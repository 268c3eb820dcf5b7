/*
 * Plain holder of a byte buffer, its size, and arrays of offsets and lengths.
 */
package unnamed;

public final class DataChunk {
    public byte[] bytes;
    public int size;
    public int[] offsets;
    public int[] lengths;
}
