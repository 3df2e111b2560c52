/*
 * Holds a width and height alongside the index kept by PositionedValue, each checked to lie within
 * 0..10.
 */
package o;

import com.google.zxing.FormatException;

final class Dimensions extends PositionedValue {
    final int width;
    final int height;

    Dimensions(int index, int width, int height) throws FormatException {
        super(index);
        // Out-of-range sizes throw zxing's shared FormatException instance.
        if (width < 0 || width > 10 || height < 0 || height > 10) {
            throw FormatException.getFormatInstance();
        }
        this.width = width;
        this.height = height;
    }
}
