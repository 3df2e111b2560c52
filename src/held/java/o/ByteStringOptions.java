/*
 * Holds a fixed set of non-empty byte strings and encodes them as an int-array trie for matching.
 * of() sorts a copy of the options and maps each sorted slot to its position in the argument list.
 * It rejects empty and duplicate entries, and drops any option that an earlier-listed option
 * prefixes. buildTrie then writes select and scan nodes into a DataBuffer, which is read back into
 * trie. As a List it serves the options in the caller's order, which is the order trie leaves
 * index into.
 */
package o;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class ByteStringOptions extends AbstractList implements RandomAccess {
    final ByteSequence[] byteStrings;
    final int[] trie;

    private ByteStringOptions(ByteSequence[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.trie = trie;
    }

    public static ByteStringOptions of(ByteSequence... options) {
        int length = options.length;
        List sorted = new ArrayList(Arrays.asList(options));
        Collections.sort(sorted);
        ArrayList indexes = new ArrayList();
        for (int i = 0; i < sorted.size(); i++) {
            indexes.add(-1);
        }
        for (int i = 0; i < sorted.size(); i++) {
            // binarySearch finds where options[i] landed after sorting, so indexes maps each
            // sorted slot to its argument index.
            indexes.set(Collections.binarySearch(sorted, options[i]), Integer.valueOf(i));
        }
        // Only the first sorted entry is tested for emptiness; with no options at all, get(0)
        // throws IndexOutOfBoundsException.
        if (((ByteSequence) sorted.get(0)).size() == 0) {
            throw new IllegalArgumentException("the empty byte string is not a supported option");
        }
        // Drop options that can never match because an option listed earlier is their prefix.
        int current = 0;
        while (current < sorted.size()) {
            ByteSequence prefix = (ByteSequence) sorted.get(current);
            int next = current + 1;
            for (int candidateIndex = next; candidateIndex < sorted.size(); candidateIndex++) {
                ByteSequence candidate = (ByteSequence) sorted.get(candidateIndex);
                if (!candidate.rangeEquals(prefix, 0, prefix.size())) {
                    break;
                }
                if (candidate.size() == prefix.size()) {
                    throw new IllegalArgumentException("duplicate option: ".concat(String.valueOf(candidate)));
                }
                // A longer candidate is dropped only when it was listed after its prefix. For
                // arguments ("a", "ab") indexes are [0, 1] and "ab" is removed; for ("ab", "a")
                // they are [1, 0] and both stay. The decrement rescans the slot that the removal
                // shifted down.
                if (((Integer) indexes.get(candidateIndex)).intValue() > ((Integer) indexes.get(current)).intValue()) {
                    sorted.remove(candidateIndex);
                    indexes.remove(candidateIndex);
                    candidateIndex--;
                }
            }
            current = next;
        }
        DataBuffer trieBuffer = new DataBuffer();
        buildTrie(0L, trieBuffer, 0, sorted, 0, sorted.size(), indexes);
        // size counts bytes and each writeInt adds four, so this is the int count; the loop drains
        // the buffer and the check confirms no bytes are left over.
        int trieSize = (int) (trieBuffer.size / 4);
        int[] trie = new int[trieSize];
        for (int i = 0; i < trieSize; i++) {
            trie[i] = trieBuffer.readInt();
        }
        if (trieBuffer.size != 0) {
            throw new AssertionError();
        }
        // The clone keeps argument order, including options dropped from the trie, so get(i) is
        // the i-th argument.
        return new ByteStringOptions((ByteSequence[]) options.clone(), trie);
    }

    // Writes the trie node for list[fromIndex, toIndex) at byteIndex into node; nodeOffset is the
    // position of node within the whole trie, counted in ints.
    private static void buildTrie(long nodeOffset, DataBuffer node, int byteIndex, List<ByteSequence> list, int fromIndex, int toIndex, List<Integer> indexes) {
        int rangeEnd;
        if (fromIndex >= toIndex) {
            throw new AssertionError();
        }
        for (int i = fromIndex; i < toIndex; i++) {
            if (list.get(i).size() < byteIndex) {
                throw new AssertionError();
            }
        }
        ByteSequence from = list.get(fromIndex);
        ByteSequence to = list.get(toIndex - 1);
        int prefixIndex = -1;
        // When the first string ends at byteIndex it is a prefix of the others. Its argument index
        // becomes the node's prefix index, and the range then starts past it.
        if (byteIndex == from.size()) {
            prefixIndex = indexes.get(fromIndex).intValue();
            ByteSequence following = list.get(fromIndex + 1);
            fromIndex++;
            from = following;
        }
        // All strings in a range share their bytes before byteIndex and are sorted, so differing
        // first and last bytes here mean more than one branch.
        if (from.getByte(byteIndex) != to.getByte(byteIndex)) {
            // Select node: choice count, prefix index, the distinct bytes, then one entry per byte.
            int choiceCount = 1;
            for (int i = fromIndex + 1; i < toIndex; i++) {
                if (list.get(i - 1).getByte(byteIndex) != list.get(i).getByte(byteIndex)) {
                    choiceCount++;
                }
            }
            // Children follow this node's two header ints, its choiceCount bytes and its
            // choiceCount entries. For 3 choices in a node starting at trie offset 10, the first
            // child is at 10 + 2 + 6 = 18; node.size / 4 adds siblings already in the buffer.
            long childOffset = nodeOffset + ((int) (node.size / 4)) + 2 + (choiceCount << 1);
            node.writeInt(choiceCount);
            node.writeInt(prefixIndex);
            for (int i = fromIndex; i < toIndex; i++) {
                byte b = list.get(i).getByte(byteIndex);
                if (i == fromIndex || b != list.get(i - 1).getByte(byteIndex)) {
                    node.writeInt(b & 255);
                }
            }
            DataBuffer children = new DataBuffer();
            while (fromIndex < toIndex) {
                byte b2 = list.get(fromIndex).getByte(byteIndex);
                int next = fromIndex + 1;
                int scan = next;
                while (true) {
                    if (scan >= toIndex) {
                        rangeEnd = toIndex;
                        break;
                    } else {
                        if (b2 != list.get(scan).getByte(byteIndex)) {
                            rangeEnd = scan;
                            break;
                        }
                        scan++;
                    }
                }
                // A group of one string that ends after this byte becomes a leaf holding its
                // non-negative argument index. Any other group gets the negated trie offset of a
                // child node, which is built into children.
                if (next == rangeEnd && byteIndex + 1 == list.get(fromIndex).size()) {
                    node.writeInt(indexes.get(fromIndex).intValue());
                } else {
                    node.writeInt((int) (-(childOffset + ((int) (children.size / 4)))));
                    buildTrie(childOffset, children, byteIndex + 1, list, fromIndex, rangeEnd, indexes);
                }
                fromIndex = rangeEnd;
            }
            // Children go after all the entries, which matches the offsets computed above.
            node.write(children, children.size);
            return;
        }
        // Scan node: negated length of the common run, prefix index, the run's bytes, then the next entry.
        int min = Math.min(from.size(), to.size());
        int i = byteIndex;
        int runLength = 0;
        while (i < min && from.getByte(i) == to.getByte(i)) {
            runLength++;
            i++;
        }
        // The single entry sits after the two header ints and the run bytes, so a run of 3 in a
        // node starting at offset 0 puts the child at 1 + 0 + 2 + 3 = 6.
        long childOffset = 1 + nodeOffset + ((int) (node.size / 4)) + 2 + runLength;
        // The negated run length marks a scan node, which sets it apart from a select node's
        // positive choice count.
        node.writeInt(-runLength);
        node.writeInt(prefixIndex);
        for (int k = byteIndex; k < byteIndex + runLength; k++) {
            node.writeInt(from.getByte(k) & 255);
        }
        // A lone string must end exactly where the run ends, and its index becomes the entry;
        // otherwise the rest of the range continues in a child node.
        if (fromIndex + 1 == toIndex) {
            if (byteIndex + runLength != list.get(fromIndex).size()) {
                throw new AssertionError();
            }
            node.writeInt(indexes.get(fromIndex).intValue());
            return;
        }
        DataBuffer child = new DataBuffer();
        node.writeInt((int) (-(childOffset + ((int) (child.size / 4)))));
        buildTrie(childOffset, child, byteIndex + runLength, list, fromIndex, toIndex, indexes);
        node.write(child, child.size);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        return this.byteStrings[i];
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.byteStrings.length;
    }
}
