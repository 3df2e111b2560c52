/*
 * Checks UTF-8 in bytes[index, limit). It returns 0 when every sequence is complete and
 * well-formed, and -1 on a malformed one. When the input ends inside a sequence it returns a state
 * instead, either the lone lead byte or the value from Utf8Util.incompleteState.
 */
package o;

final class Utf8Checker extends Utf8Processor {
    @Override // o.Utf8Processor
    final int partialIsUtf8(int state, byte[] bytes, int index, int limit) {
        // Non-negative bytes are ASCII, so they are skipped without further checks.
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int next = index + 1;
            byte first = bytes[index];
            if (first < 0) {
                // Leads 0xC2..0xDF start two-byte sequences, whose second byte must be a
                // continuation (0x80..0xBF, i.e. at most -65). Lower leads are rejected.
                if (first < -32) {
                    if (next >= limit) {
                        return first;
                    }
                    if (first >= -62) {
                        index = next + 1;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                } else if (first < -16) {
                    if (next >= limit - 1) {
                        return Utf8Util.incompleteState(bytes, next, limit);
                    }
                    int third = next + 1;
                    byte second = bytes[next];
                    // Three-byte leads 0xE0..0xEF: after 0xE0 the second byte must be at least
                    // 0xA0, which rules out overlong forms. After 0xED it must be below 0xA0,
                    // which rules out surrogates.
                    if (second <= -65 && ((first != -32 || second >= -96) && (first != -19 || second < -96))) {
                        index = third + 1;
                        if (bytes[third] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                } else if (next >= limit - 2) {
                    return Utf8Util.incompleteState(bytes, next, limit);
                } else {
                    int third = next + 1;
                    byte second = bytes[next];
                    // The shift test rejects overlong 0xF0 forms, out-of-range 0xF4 forms and
                    // leads past 0xF4. For example, 0xF0 then 0x80 gives 0 + (-16), and shifting
                    // right by 30 yields -1, so it is rejected.
                    if (second > -65 || (((first << 28) + (second + 112)) >> 30) != 0) {
                        return -1;
                    }
                    int fourth = third + 1;
                    if (bytes[third] > -65) {
                        return -1;
                    }
                    next = fourth + 1;
                    if (bytes[fourth] > -65) {
                        return -1;
                    }
                }
            }
            index = next;
        }
        return 0;
    }
}
