/*
 * Decodes a GTIN element string from a bit buffer. It writes the "(01)" prefix, appends a number
 * extracted from the bits, then the GTIN digits starting at bit 8. Finally it hands the builder to
 * decodeAll, which continues decoding from bit 48.
 */
package o;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class GtinDecoder extends BaseDecoder {
    public GtinDecoder(BitBuffer bits) {
        super(bits);
    }

    @Override
    public final String decode() throws NotFoundException, FormatException {
        StringBuilder stringBuilder = new StringBuilder();
        // GTIN application identifier prefix
        stringBuilder.append("(01)");
        // Marks where the prefix ends, so appendGtin knows the builder position where the GTIN
        // begins.
        int length = stringBuilder.length();
        stringBuilder.append(FieldDecoder.extractNumber(getFieldDecoder().bits, 4, 4));
        appendGtin(stringBuilder, 8, length);
        return getFieldDecoder().decodeAll(stringBuilder, 48);
    }
}
