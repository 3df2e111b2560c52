/*
 * Converts between bytes and Base64 text. encode packs every three input bytes into four 6-bit
 * indices looked up in ALPHABET and pads a final partial group. decode reverses this: it maps each
 * character to a 6-bit value, gathers 24-bit groups into three bytes each, and trims its buffer to
 * the bytes produced.
 */
package o;

import java.io.UnsupportedEncodingException;

final class Base64Codec {
    private static final byte[] ALPHABET = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 43, (byte) 47};

    // Accepts both the standard and the URL-safe alphabet; whitespace is skipped, null on invalid input.
    public static byte[] decode(String str) {
        int length;
        int index = 0;
        int count = 0;
        int accumulator = 0;
        // Walks back from the end over padding and whitespace, so length excludes them; for
        // "QQ==", length becomes 2.
        for (length = str.length(); length > 0; length--) {
            char charAt = str.charAt(length - 1);
            if (!(charAt == '=' || charAt == '\n' || charAt == '\r' || charAt == ' ' || charAt == '\t')) {
                break;
            }
        }
        // Upper bound of 6 bits per remaining character; inner whitespace inflates it, hence the
        // trim at the end. The long math avoids int overflow.
        byte[] out = new byte[((int) ((((long) length) * 6) / 8))];
        int outIndex = 0;
        while (index < length) {
            char c = str.charAt(index);
            // Maps 'A'-'Z' to 0-25, 'a'-'z' to 26-51 (97-71), and digits to 52-61 (48+4). '>' and
            // '?' are chars 62 and 63.
            if (c >= 'A' && c <= 'Z') {
                c -= 65;
            } else if (c >= 'a' && c <= 'z') {
                c -= 71;
            } else if (c >= '0' && c <= '9') {
                c += 4;
            } else if (c == '+' || c == '-') {
                c = '>';
            } else if (c == '/' || c == '_') {
                c = '?';
            } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                index++;
                continue;
            } else {
                // Any other character, including '=' before the trailing run, rejects the whole
                // input.
                return null;
            }
            // Each character adds 6 bits. After every fourth character the low 24 bits form three
            // bytes, and the byte casts drop older high bits.
            accumulator = (accumulator << 6) | ((byte) c);
            count++;
            if (count % 4 == 0) {
                int value = accumulator;
                int next = outIndex + 1;
                out[outIndex] = (byte) (value >> 16);
                outIndex = next + 1;
                out[next] = (byte) (value >> 8);
                next = outIndex + 1;
                out[outIndex] = (byte) value;
                outIndex = next;
            }
            index++;
        }
        int remainder = count % 4;
        // A lone leftover character holds only 6 bits, too few for a byte.
        if (remainder == 1) {
            return null;
        }
        int next;
        if (remainder == 2) {
            next = outIndex + 1;
            // Two leftover characters give 12 bits, enough for one byte. For "QQ", accumulator is
            // 1040 (0x410), and shifting left 12 then right 16 yields 0x41.
            out[outIndex] = (byte) ((accumulator << 12) >> 16);
            outIndex = next;
        } else if (remainder == 3) {
            // Three leftover characters give 18 bits; shifting by 6 completes a 24-bit group, of
            // which only the top two bytes are real.
            int shifted = accumulator << 6;
            next = outIndex + 1;
            out[outIndex] = (byte) (shifted >> 16);
            outIndex = next + 1;
            out[next] = (byte) (shifted >> 8);
        }
        if (outIndex == out.length) {
            return out;
        }
        byte[] trimmed = new byte[outIndex];
        System.arraycopy(out, 0, trimmed, 0, outIndex);
        return trimmed;
    }

    public static String encode(byte[] data) {
        return encodeWith(data, ALPHABET);
    }

    private static String encodeWith(byte[] data, byte[] alphabet) {
        int i;
        // Four characters per started 3-byte group; for example, 4 input bytes give 8 output
        // bytes.
        byte[] out = new byte[(((data.length + 2) / 3) << 2)];
        // Covers only whole 3-byte groups; the remainder is handled after the loop.
        int length = data.length - (data.length % 3);
        int outIndex = 0;
        for (i = 0; i < length; i += 3) {
            int next = outIndex + 1;
            // Masking with 255 treats each byte as unsigned before shifting, so negative bytes
            // don't smear sign bits into the index.
            out[outIndex] = alphabet[(data[i] & 255) >> 2];
            outIndex = next + 1;
            out[next] = alphabet[((data[i] & 3) << 4) | ((data[i + 1] & 255) >> 4)];
            next = outIndex + 1;
            out[outIndex] = alphabet[((data[i + 1] & 15) << 2) | ((data[i + 2] & 255) >> 6)];
            outIndex = next + 1;
            out[next] = alphabet[data[i + 2] & 63];
        }
        int remainder = data.length % 3;
        // A remainder of 2 yields three characters and one padding byte, and a remainder of 1
        // yields two characters and two padding bytes. A remainder of 0 needs nothing.
        if (remainder != 1) {
            if (remainder == 2) {
                int next = outIndex + 1;
                out[outIndex] = alphabet[(data[length] & 255) >> 2];
                outIndex = next + 1;
                out[next] = alphabet[((data[length] & 3) << 4) | ((data[length + 1] & 255) >> 4)];
                out[outIndex] = alphabet[(data[length + 1] & 15) << 2];
                out[outIndex + 1] = (byte) 61;
            }
        } else {
            int next = outIndex + 1;
            out[outIndex] = alphabet[(data[length] & 255) >> 2];
            outIndex = next + 1;
            out[next] = alphabet[(data[length] & 3) << 4];
            out[outIndex] = (byte) 61;
            out[outIndex + 1] = (byte) 61;
        }
        try {
            // Every Java platform must support US-ASCII, so the AssertionError path is not
            // expected to run.
            return new String(out, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
