/*
 * Maps 0 through 4 to 1 through 5, and any other input returns 1.
 */
package o;

final class OrdinalLookup {
    static int lookup(int i) {
        for (int m : new int[]{1, 2, 3, 4, 5}) {
            if (m == 0) {
                throw null;
            }
            if (m - 1 == i) {
                return m;
            }
        }
        return 1;
    }
}
