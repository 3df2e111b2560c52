/*
 * Reads and writes primitives at raw offsets of a target object through sun.misc.Unsafe. Floats
 * and doubles travel as int or long bit patterns through the integer accessors. Booleans and bytes
 * go through MemoryUtil, which picks one of two helpers per call based on its supportsFastPath
 * flag.
 */
package app;

import sun.misc.Unsafe;

final class UnsafeMemoryAccessor extends MemoryAccessor {
    UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        // floatToIntBits writes every NaN as one canonical pattern, so NaN payloads are not
        // preserved.
        this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
    }

    @Override
    public final float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (MemoryUtil.supportsFastPath) {
            MemoryUtil.putBooleanUnsafe(target, offset, value);
        } else {
            MemoryUtil.putBooleanSafe(target, offset, value);
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.supportsFastPath) {
            MemoryUtil.putByteUnsafe(target, offset, value);
        } else {
            MemoryUtil.putByteSafe(target, offset, value);
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits likewise stores every NaN as the single canonical long pattern.
        this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        return MemoryUtil.supportsFastPath ? MemoryUtil.getBooleanUnsafe(target, offset) : MemoryUtil.getBooleanSafe(target, offset);
    }
}
