/*
 * Helpers for 1-based index values: converting one to 0-based, and taking a prefix of the fixed
 * values 1 to 11.
 */
package app.face;

public abstract class IndexUtils {
    public static final int[] allIndices = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    // Values are 1-based; 0 is not a valid value
    public static int toZeroBased(int index) {
        if (index == 0) {
            throw new NullPointerException();
        }
        return index - 1;
    }

    /**
     * count must be 0 to 11 or arraycopy throws; firstN(3) returns {1, 2, 3}.
     */
    public static int[] firstN(int count) {
        int[] array = new int[count];

        System.arraycopy(allIndices, 0, array, 0, count);

        return array;
    }
}
