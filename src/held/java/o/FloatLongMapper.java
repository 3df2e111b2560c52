/*
 * Supplies default conversions from a scaled space into units by dividing by getScale(). Packed
 * sizes are converted by taking out width and height, converting each one separately and packing
 * them again. The unspecified sentinel is never converted; it maps straight to the other type's
 * unspecified value. Implementers still provide readPages.
 */
package o;

import java.util.List;

public interface FloatLongMapper extends ScaleConverter {
    @Override // o.ScaleConverter
    default float intToUnits(int i) {
        // Example: with a scale of 2, an input of 300 gives 150 units.
        return UnitValue.of(i / getScale());
    }

    @Override // o.ScaleConverter
    default float floatToUnits(float f) {
        return UnitValue.of(f / getScale());
    }

    @Override // o.ScaleConverter
    default long toScaledSize(long unitSize) {
        long result;
        PackedUnitSize.Defaults unitDefaults = PackedUnitSize.DEFAULTS;
        // An unspecified size skips the float conversion and returns the unspecified scaled size
        // instead.
        if ((unitSize != PackedUnitSize.Defaults.unspecified()) == true) {
            float width = toScaled(PackedUnitSize.width(unitSize));
            float height = toScaled(PackedUnitSize.height(unitSize));
            // Width goes into the high 32 bits, height into the low 32 bits.
            long packed = (((long) Float.floatToIntBits(width)) << 32) | (((long) Float.floatToIntBits(height)) & 4294967295L);
            return PackedSize.of(packed);
        }
        PackedSize.Defaults sizeDefaults = PackedSize.DEFAULTS;
        result = PackedSize.Defaults.unspecified();
        return result;
    }

    @Override // o.ScaleConverter
    default long toUnitSize(long size) {
        long result;
        PackedSize.Defaults sizeDefaults = PackedSize.DEFAULTS;
        // This mirrors toScaledSize in the other direction, sending width and height through
        // floatToUnits so each is divided by the scale.
        if ((size != PackedSize.Defaults.unspecified()) == true) {
            float width = floatToUnits(PackedSize.width(size));
            float height = floatToUnits(PackedSize.height(size));
            // Width goes into the high 32 bits, height into the low 32 bits.
            long packed = (((long) Float.floatToIntBits(width)) << 32) | (((long) Float.floatToIntBits(height)) & 4294967295L);
            return PackedUnitSize.of(packed);
        }
        PackedUnitSize.Defaults unitDefaults = PackedUnitSize.DEFAULTS;
        result = PackedUnitSize.Defaults.unspecified();
        return result;
    }

    List<GridLayoutManager> readPages(int i, long value);
}
