/*
 * Describes a region of an image through four corner points and the integer extremes of their
 * coordinates. The main constructor accepts one missing side. It fills in absent left corners at
 * 0, or absent right corners at the image's FormatUtil$ExcessiveOrMissingFormatArgumentException
 * minus one, and keeps the RegexUtil$CheckedPatternSyntaxException of the opposite corners. The
 * copy constructor duplicates every field.
 */
package o;

import com.google.zxing.NotFoundException;

/**
 * 边界框
 */
final class BoundingBox {

    final setMenuView image;
    final getSelectedItemId topLeft;
    final getSelectedItemId bottomLeft;
    final getSelectedItemId topRight;
    final getSelectedItemId bottomRight;
    final int minX;
    final int maxX;
    final int minY;
    final int maxY;

    BoundingBox(setMenuView image, getSelectedItemId topLeft, getSelectedItemId bottomLeft, getSelectedItemId topRight,
                getSelectedItemId bottomRight) throws NotFoundException {
        // A side counts as missing if either of its two corners is null. With both sides missing
        // there is nothing to span, so NotFoundException is thrown.
        boolean leftUnspecified = topLeft == null || bottomLeft == null;
        boolean rightUnspecified = topRight == null || bottomRight == null;
        if (leftUnspecified && rightUnspecified) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Each made-up corner copies the RegexUtil$CheckedPatternSyntaxException of its partner on
        // the other side. For example, topLeft (5, 10) and bottomLeft (6, 40) with an image value
        // of 100 give topRight (99, 10) and bottomRight (99, 40), in constructor argument order.
        if (leftUnspecified) {
            topLeft = new getSelectedItemId(0, topRight.RegexUtil$CheckedPatternSyntaxException);
            bottomLeft = new getSelectedItemId(0, bottomRight.RegexUtil$CheckedPatternSyntaxException);
        } else if (rightUnspecified) {
            topRight = new getSelectedItemId(image.FormatUtil$ExcessiveOrMissingFormatArgumentException - 1,
                    topLeft.RegexUtil$CheckedPatternSyntaxException);
            bottomRight = new getSelectedItemId(image.FormatUtil$ExcessiveOrMissingFormatArgumentException - 1,
                    bottomLeft.RegexUtil$CheckedPatternSyntaxException);
        }

        this.image = image;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        // The extremes are taken over the two corners of each side and cast to int. minX and maxX
        // come from FormatUtil$IllegalFormatConversionCategoryException, and minY and maxY come
        // from RegexUtil$CheckedPatternSyntaxException.
        this.minX = (int) Math.min(topLeft.FormatUtil$IllegalFormatConversionCategoryException,
                bottomLeft.FormatUtil$IllegalFormatConversionCategoryException);
        this.maxX = (int) Math.max(topRight.FormatUtil$IllegalFormatConversionCategoryException,
                bottomRight.FormatUtil$IllegalFormatConversionCategoryException);
        this.minY = (int) Math.min(topLeft.RegexUtil$CheckedPatternSyntaxException,
                topRight.RegexUtil$CheckedPatternSyntaxException);
        this.maxY = (int) Math.max(bottomLeft.RegexUtil$CheckedPatternSyntaxException,
                bottomRight.RegexUtil$CheckedPatternSyntaxException);
    }

    /**
     * Copies references field by field, so both boxes share the same image and corner objects.
     */
    BoundingBox(BoundingBox boundingBox) {
        this.image = boundingBox.image;
        this.topLeft = boundingBox.topLeft;
        this.bottomLeft = boundingBox.bottomLeft;
        this.topRight = boundingBox.topRight;
        this.bottomRight = boundingBox.bottomRight;
        this.minX = boundingBox.minX;
        this.maxX = boundingBox.maxX;
        this.minY = boundingBox.minY;
        this.maxY = boundingBox.maxY;
    }
}
