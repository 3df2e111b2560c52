/*
 * Splits a flat byte sequence into the per-block arrays that a SymbolVersion describes, undoing
 * the interleaving in which the bytes arrive. Each block is sized for its data bytes plus the
 * shared number of check bytes.
 */
package o;

final class ByteBlock {
    final int group;
    final byte[] data;

    private ByteBlock(int group, byte[] data) {
        this.group = group;
        this.data = data;
    }

    static ByteBlock[] getBlocks(byte[] raw, SymbolVersion version) {
        int total = 0;
        SymbolVersion.Blocks blocks = version.blocks;
        SymbolVersion.BlockGroup[] groups = blocks.groups;
        int groupCount = groups.length;
        for (int i = 0; i < groupCount; ++i) {
            total += groups[i].count;
        }
        ByteBlock[] result = new ByteBlock[total];
        int filled = 0;
        for (int i = 0; i < groupCount; ++i) {
            SymbolVersion.BlockGroup blockGroup = groups[i];
            for (int j = 0; j < blockGroup.count; ++j) {
                int dataBytes = blockGroup.dataBytes;
                result[filled++] = new ByteBlock(dataBytes, new byte[dataBytes + blocks.checkBytes]);
            }
        }
        // Raw bytes are interleaved across all blocks; version 24 keeps its extra data bytes in the first eight blocks.
        int shorterLength = -1 + (result[0].data.length - blocks.checkBytes);
        int offset = 0;
        // Example: one group of 2 blocks with 10 data and 7 check bytes gives two 17-byte arrays
        // and shorterLength 9. This loop takes 18 bytes for indices 0 to 8, the next takes 2 for
        // index 9, and the last takes 14 for indices 10 to 16, so raw must hold exactly 34.
        for (int i = 0; i < shorterLength; ++i) {
            for (int j = 0; j < total; ++j) {
                result[j].data[i] = raw[offset++];
            }
        }
        boolean special = version.versionNumber == 24;
        int longerCount = special ? 8 : total;
        for (int i = 0; i < longerCount; ++i) {
            result[i].data[shorterLength] = raw[offset++];
        }
        int length = result[0].data.length;
        for (int i = 1 + shorterLength; i < length; ++i) {
            for (int j = 0; j < total; ++j) {
                int index = special ? (j + 8) % total : j;
                int position = special && index > 7 ? i - 1 : i;
                result[index].data[position] = raw[offset++];
            }
        }
        // A raw array longer than the blocks need is rejected here; a shorter one fails earlier
        // with an index error when reading raw.
        if (offset != raw.length) {
            throw new IllegalArgumentException();
        }
        return result;
    }
}
