/*
 * Shared constants and small helpers for protobuf-style code: three charsets, an empty byte array,
 * an empty buffer and an empty input stream, plus hashing helpers.
 */
package o;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Objects;

public final class ProtoUtil {
    static final Charset US_ASCII_CHARSET;
    static final Charset UTF_8_CHARSET;
    static final Charset ISO_8859_1_CHARSET;
    public static final byte[] EMPTY_BYTES;
    public static final ByteBuffer EMPTY_BUFFER;
    public static final ProtoInputStream EMPTY_READER;

    static {
        US_ASCII_CHARSET = Charset.forName("US-ASCII");
        UTF_8_CHARSET = Charset.forName("UTF-8");
        ISO_8859_1_CHARSET = Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        // Wraps the shared empty array, so the buffer has zero capacity.
        EMPTY_BUFFER = ByteBuffer.wrap(ProtoUtil.EMPTY_BYTES);
        final int defaultLimit = ProtoInputStream.DEFAULT_LIMIT;
        // Zero-length stream over the shared empty array. read(0) is called once before it is
        // published, and the checked exception is turned into IllegalArgumentException because a
        // static initializer cannot throw checked exceptions.
        final ProtoArrayInputStream contentDescriptorRefs = new ProtoArrayInputStream(ProtoUtil.EMPTY_BYTES, 0, 0, false, null);
        try {
            contentDescriptorRefs.read(0);
        } catch (com.google.android.gms.internal.play_billing.zzci invalidProtocolBufferException) {
            throw new IllegalArgumentException(invalidProtocolBufferException);
        }
        EMPTY_READER = contentDescriptorRefs;
    }

    /**
     * Polynomial hash with multiplier 31, seeded by the caller. It reads length bytes starting at
     * offset.
     */
    static int hash(int seed, final byte[] bytes, final int offset, final int length) {
        for (int i = offset; i < offset + length; ++i) {
            // Example with seed 1 and bytes {1, 2}: 31*1+1 = 32, then 31*32+2 = 994. Bytes are
            // signed, so 0xFF adds -1, and int overflow wraps silently.
            seed = 31 * seed + bytes[i];
        }
        return seed;
    }

    static Object checkNotNull(final Object messageType, final String type) {
        Objects.requireNonNull(messageType, "messageType");
        return messageType;
    }

    public static int hashBoolean(final boolean field) {
        // These are the same values Boolean.hashCode returns for true and false.
        return field ? 1231 : 1237;
    }

    public static String toUtf8String(final byte[] bytes) {
        return new String(bytes, ProtoUtil.UTF_8_CHARSET);
    }
}
