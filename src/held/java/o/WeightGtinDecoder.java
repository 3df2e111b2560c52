package o;

import com.google.zxing.NotFoundException;

abstract class WeightGtinDecoder extends WeightDecoder {
    @Override
    public final String decodeText() throws NotFoundException {
        // 5 header bits, then 40 bits of item number and 15 bits of weight
        if (getBits().size != 60) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder sb = new StringBuilder();
        // Offsets follow the layout: 5 + 40 = 45 for weight, 45 + 15 = 60 total
        appendGtin(sb, 5);
        appendWeight(sb, 45, 15);
        return sb.toString();
    }

    WeightGtinDecoder(BitBuffer bits) {
        super(bits);
    }
}
