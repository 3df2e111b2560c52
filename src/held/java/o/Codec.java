/*
 * Declares the per-type operations a message-style value needs: measuring and comparing it,
 * creating and combining instances, and decoding from bytes or encoding through a writer.
 */
package o;

import java.io.IOException;

public interface Codec<T> {
    int getSerializedSize(T t);

    int hashCode(T t);

    boolean isEmpty(T t);

    boolean isEqual(T t, T t2);

    void seal(T t);

    void merge(T t, T t2);

    T newInstance();

    void readFrom(T t, byte[] bArr, int i, int i2, DecodeState state) throws IOException;

    void writeTo(T t, CodecWriter writer) throws IOException;

    void writeWithContext(T t, CodecOperation writeOperation, CodecContext context) throws IOException;
}
