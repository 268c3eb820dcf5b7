/*
 * Fixed-capacity int array with head and tail indexes, both starting at zero.
 */
package unnamed;

public final class IntList {
    public int[] values;
    public int head;
    public int tail;

    public IntList(int capacity) {
        this.values = new int[capacity];
    }
}
