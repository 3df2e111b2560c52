/*
 * Wraps a single int and is marked as a Kotlin inline class. Equality, hashing and the string form
 * all depend only on that int.
 */
package app;

import kotlin.jvm.JvmInline;

@JvmInline
public final class DataIndex {
    public final int value;

    DataIndex(int i) {
        this.value = i;
    }

    public final boolean equals(Object obj) {
        int i = this.value;
        if (!(obj instanceof DataIndex)) {
            return false;
        }
        DataIndex dataIndex = (DataIndex) obj;
        return i == dataIndex.value;
    }

    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    /**
     * For a value of 7, this produces "DataIndex(value=7)".
     */
    public final String toString() {
        int i = this.value;
        StringBuilder sb = new StringBuilder("DataIndex(value=");
        sb.append(i);
        sb.append(")");
        return sb.toString();
    }
}
