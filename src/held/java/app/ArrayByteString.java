/*
 * Holds a byte sequence in a byte array, starting at bytesOffset and running for size bytes.
 * Slicing, writing, decoding, UTF-8 checks, hashing and range comparison all add bytesOffset to
 * their indexes, so a subclass that overrides it can expose part of a larger array. Equality
 * checks sizes first, then cached hashes, and compares bytes only when neither rules the match
 * out.
 */
package app;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

class ArrayByteString extends ByteStringBase {
    protected final byte[] bytes;

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    byte rawByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final ByteSequence substring(int i, int i2) {
        // The range i to i2 is checked against size, and the slice starts at bytesOffset plus i.
        int length = checkRange(i, i2, size());
        // An empty range returns the shared EMPTY sequence instead of building a new slice object.
        if (length == 0) {
            return ByteSequence.EMPTY;
        }
        // The slice is given this string's own array and an absolute start of bytesOffset() + i.
        return new ArraySliceByteString(this.bytes, bytesOffset() + i, length);
    }

    @Override
    final void writeTo(ByteSink output) throws IOException {
        output.write(this.bytes, bytesOffset(), size());
    }

    @Override
    protected final String toStringInternal(Charset charset) {
        return new String(this.bytes, bytesOffset(), size(), charset);
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = bytesOffset();
        // Utf8Check takes an end index, not a length: with offset 4 and size 10 it checks indexes
        // 4 up to 14.
        return Utf8Check.isValid(this.bytes, offset, size() + offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteSequence)) {
            return false;
        }
        if (size() != ((ByteSequence) obj).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        if (obj instanceof ArrayByteString) {
            ArrayByteString otherString = (ArrayByteString) obj;
            int thisHash = cachedHashCode();
            int otherHash = otherString.cachedHashCode();
            // Two nonzero cached hashes that differ prove inequality without touching the bytes; a
            // zero on either side is treated as unknown, so the bytes decide.
            if (thisHash == 0 || otherHash == 0 || thisHash == otherHash) {
                return equalsRange(otherString, 0, size());
            }
            return false;
        }
        // For any other ByteSequence type, that object's own equals makes the decision.
        return obj.equals(this);
    }

    @Override
    final boolean equalsRange(ByteSequence other, int i, int i2) {
        // Both checks run before any index is used, so a request past the other sequence's end
        // fails with IllegalArgumentException instead of an array index error.
        if (i2 > other.size()) {
            int thisSize = size();
            throw new IllegalArgumentException(new StringBuilder(40).append("Length too large: ").append(i2).append(thisSize).toString());
        } else if (i + i2 > other.size()) {
            int otherSize = other.size();
            throw new IllegalArgumentException(new StringBuilder(59).append("Ran off end of other: ").append(i).append(", ").append(i2).append(", ").append(otherSize).toString());
        } else {
            if (!(other instanceof ArrayByteString)) {
                return other.substring(i, i + i2).equals(substring(0, i2));
            }
            ArrayByteString otherString = (ArrayByteString) other;
            byte[] thisBytes = this.bytes;
            byte[] otherBytes = otherString.bytes;
            int thisStart = bytesOffset() + 0;
            int thisIndex = bytesOffset();
            int otherIndex = otherString.bytesOffset() + i;
            // Compares i2 bytes starting at this string's offset and at the other's offset plus i;
            // the size checks above keep both indexes in bounds.
            while (thisIndex < thisStart + i2) {
                if (thisBytes[thisIndex] != otherBytes[otherIndex]) {
                    return false;
                }
                thisIndex++;
                otherIndex++;
            }
            return true;
        }
    }

    @Override
    protected final int partialHash(int i, int i2, int i3) {
        // Hashing begins at bytesOffset plus i2 and covers i3 bytes, carrying the running hash i.
        return HashSupport.partialHash(i, this.bytes, bytesOffset() + i2, i3);
    }

    /**
     * Returns zero, so this string starts at the first array element; a subclass may override it
     * to start further in.
     */
    protected int bytesOffset() {
        return 0;
    }

    ArrayByteString(byte[] bytes) {
        // A null array fails here with NullPointerException instead of on first access.
        Objects.requireNonNull(bytes);
        this.bytes = bytes;
    }
}
