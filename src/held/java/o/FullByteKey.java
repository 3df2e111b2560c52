/*
 * Passes the superclass a copy of the first 25 bytes, zero-padded if the input is shorter, while
 * getBytes returns the full original array.
 */
package o;

import java.util.Arrays;

final class FullByteKey extends ByteKey {
    private final byte[] bytes;

    FullByteKey(byte[] data) {
        super(Arrays.copyOfRange(data, 0, 25));
        this.bytes = data;
    }

    @Override // app.ByteKey
    final byte[] getBytes() {
        return this.bytes;
    }
}
