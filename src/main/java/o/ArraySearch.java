/*
 * Linear membership tests for int and object arrays that return false for a null array.
 */
package o;

public final class ArraySearch {
    /**
     * Scans from index 0 and stops at the first equal element; an empty array also returns false.
     */
    public static boolean containsInt(int[] array, int value) {
        boolean found;
        if (array == null) {
            return false;
        }
        int index = 0;
        int length = array.length;
        while (true) {
            if (index >= length) {
                found = false;
                break;
            } else if (array[index] == value) {
                found = true;
                break;
            } else {
                index++;
            }
        }
        return found;
    }

    /**
     * Matches by reference first and then by equals on the element, so a null value finds a null
     * element and null elements never have equals called on them.
     */
    public static <T> boolean contains(T[] array, T value) {
        boolean equals;
        int length = array != null ? array.length : 0;
        int i = 0;
        while (i < length) {
            T t = array[i];
            if (t == value || (t != null && t.equals(value))) {
                equals = true;
            } else {
                equals = false;
            }
            if (!equals) {
                i++;
            } else if (i >= 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
