/*
 * Turns a BinaryValue into a printable string by escaping each byte in C style. Double quote,
 * apostrophe and backslash get a leading backslash, and bytes 7 to 13 get their letter escapes.
 * Printable ASCII passes through as is, and every other byte becomes a backslash plus three octal
 * digits.
 */
package o;

final class ByteEscaper {
    static String escape(BinaryValue state) {
        ByteSource bytes = new BinaryValueByteSource(state);
        // The capacity is the byte count, which is the exact length when nothing needs escaping;
        // escapes just grow the builder.
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte read = bytes.byteAt(i);
            if (read != 34) {
                if (read != 39) {
                    if (read != 92) {
                        switch (read) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                // Java bytes are signed, so bytes 128 to 255 arrive negative and
                                // fall to the octal branch, along with control bytes outside
                                // 7..13.
                                if (read >= 32 && read <= 126) {
                                    sb.append((char) read);
                                    break;
                                } else {
                                    sb.append('\\');
                                    // Octal digits run high to low, so byte 27 gives 0, 3, 3, i.e.
                                    // "\033". The mask of 3 on the top digit trims sign-extension
                                    // bits, so byte 0xFF gives "\377".
                                    sb.append((char) (((read >>> 6) & 3) + 48));
                                    sb.append((char) (((read >>> 3) & 7) + 48));
                                    sb.append((char) ((read & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }
}
