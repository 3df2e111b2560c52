/*
 * Wraps a LocusId and a String id; equality, hashing and the text form depend only on id.
 */
package app;

import android.content.LocusId;

public final class LocusIdHolder {
    private LocusId locusId;
    private String id;

    /**
     * Matches equals by using id alone, so a null id hashes to 31.
     */
    public int hashCode() {
        return 31 + (id == null ? 0 : id.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        var other = (LocusIdHolder) obj;
        if (id == null) return other.id == null;
        return id.equals(other.id);
    }

    /**
     * Shows only the length of id, so an id of "abc" gives LocusIdCompat[3_chars]. A null id makes
     * describeLength throw a NullPointerException.
     */
    public String toString() {
        return "LocusIdCompat[" + describeLength() + "]";
    }

    public LocusId getLocusId() {
        return locusId;
    }

    private String describeLength() {
        int length = id.length();
        return length + "_chars";
    }
}
