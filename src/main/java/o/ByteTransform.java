/*
 * Interface only; callers pass the whole array plus the slice to transform.
 */
package o;

/**
 * Transforms length bytes of input starting at offset and returns the result as a new array.
 */
interface ByteTransform {

    byte[] transform(byte[] input, int offset, int length);
}
