/*
 * Collects byte-level helpers: UTF-8, bounds checks, comparison of byte ranges, byte-order
 * reversal and rethrowing checked exceptions.
 */
package app;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of offset and byteCount is negative if either one is, so one test rejects both.
        // With size=10, offset=4 and byteCount=6 the check passes, but byteCount=7 fails because
        // 10-4 is only 6.
        if ((offset | byteCount) >= 0 && offset <= size && size - offset >= byteCount) {
            return;
        }
        throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", new Object[]{Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)}));
    }

    /**
     * Does no bounds checks of its own, so callers must make sure both ranges fit their arrays.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytes(int value) {
        int secondByte = value & 65280;
        // Moves each byte to its mirrored position, so 0x11223344 becomes 0x44332211.
        return ((value & 255) << 24) | ((((-16777216 & value) >>> 24) | ((16711680 & value) >>> 8)) | (secondByte << 8));
    }

    public static short reverseBytes(short value) {
        // Masking to 16 bits drops sign extension, so 0x1234 becomes 0x3412.
        int bits = value & 65535;
        return (short) (((bits & 65280) >>> 8) | ((bits & 255) << 8));
    }

    // Lets a checked exception escape without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void throwUnchecked(Throwable throwable) {
        try {
            throw throwable;
        } catch (Throwable e) {
            // rethrow always throws, so the throw before it is never reached. T is taken as
            // unchecked at this call, so the original throwable leaves undeclared.
            throw rethrow(e);
        }
    }
}
