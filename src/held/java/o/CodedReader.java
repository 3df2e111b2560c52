/*
 * Declares the reading contract for a tag-based binary wire format: subclasses decode varints,
 * fixed-width numbers, strings and byte sequences. The static factory returns a byte-array-backed
 * reader whose reads are already bounded to the given length. Callers read a tag, then either read
 * the field's value or skip it, while pushLimit and popLimit bracket nested segments. lastTag and
 * recursionLimit are package-visible so subclasses in this package can track them.
 */
package o;

import com.google.android.gms.internal.measurement.zzfw;

import java.io.IOException;

public abstract class CodedReader {
    /**
     * Starts at 0 and is package-visible, so subclasses in this package can read and update it.
     */
    int lastTag;
    ReaderAdapter input;
    int recursionLimit;
    private boolean aliased;
    private int currentLimit;

    static CodedReader newInstance(byte[] bytes, int offset, int length, boolean aliasing) {
        // The pushed limit stops reads at length bytes; a limit failure is rethrown as
        // IllegalArgumentException.
        CodedReader reader = new ByteArrayCodedReader(bytes, offset, length, aliasing);
        try {
            // The returned previous limit is dropped, because this outermost limit is never popped
            // here.
            reader.pushLimit(length);
        }
        catch (zzfw e) {
            throw new IllegalArgumentException(e);
        }
        return reader;
    }

    /**
     * Zigzag decoding maps 0, 1, 2, 3 to 0, -1, 1, -2; e.g. 3 gives 1 ^ -1 = -2.
     */
    public static int decodeZigZag32(int n) {
        // The unsigned shift matters: n = -1 (all bits set) gives 0x7FFFFFFF ^ -1 =
        // Integer.MIN_VALUE, whereas a signed shift would give -1 ^ -1 = 0.
        return n >>> 1 ^ -(n & 1);
    }

    /**
     * Same zigzag mapping for 64-bit values; 4 decodes to 2, 5 to -3.
     */
    public static long decodeZigZag64(long l) {
        // -(l & 1L) is either 0 or all ones, so the low bit alone decides whether the shifted
        // value is inverted.
        return l >>> 1 ^ -(l & 1L);
    }

    public abstract double readDouble() throws IOException;

    public abstract float readFloat() throws IOException;

    public abstract long readUInt64() throws IOException;

    abstract long readVarint64Slow() throws IOException;

    public abstract boolean isAtEnd() throws IOException;

    public abstract String readStringRequireUtf8() throws IOException;

    public abstract String readString() throws IOException;

    public abstract long readInt64() throws IOException;

    public abstract boolean readBool() throws IOException;

    public abstract boolean skipField(int tag) throws IOException;

    public abstract void popLimit(int oldLimit);

    /**
     * Pair each call with popLimit, passing back the int this returns so the enclosing limit is
     * restored.
     */
    public abstract int pushLimit(int length) throws zzfw;

    public abstract void checkLastTagWas(int tag) throws zzfw;

    public abstract int readTag() throws IOException;

    public abstract int readSInt32() throws IOException;

    public abstract long readSFixed64() throws IOException;

    public abstract int readFixed32() throws IOException;

    public abstract long readFixed64() throws IOException;

    public abstract int readInt32() throws IOException;

    public abstract ByteSequence readBytes() throws IOException;

    public abstract int readSFixed32() throws IOException;

    public abstract long readSInt64() throws IOException;

    public abstract int readUInt32() throws IOException;

    public abstract int readEnum() throws IOException;

    public abstract int getTotalBytesRead();

    /**
     * Nesting depth is capped at 100, and the limit is effectively unbounded until pushLimit sets
     * one.
     */
    CodedReader() {
        this.lastTag = 0;
        this.recursionLimit = 100;
        this.currentLimit = Integer.MAX_VALUE;
        this.aliased = false;
    }
}
