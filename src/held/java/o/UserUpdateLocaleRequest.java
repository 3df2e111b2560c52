/*
 * Builds a lookup store from a parsed metadata list. Every entry gets two chars in a flat array
 * and a path in a trie keyed by its codepoint sequence, with the entry stored at the last node of
 * that path. create parses the buffer and runs construction inside a trace section.
 */
package o;

import android.graphics.Typeface;
import android.util.SparseArray;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class UserUpdateLocaleRequest
{

    /**
     * Trie node: children are keyed by codepoint, and terminal holds the entry whose sequence ends
     * at this node.
     */
    static final class Node
    {

        final SparseArray<Node> children;
        Breach terminal;

        private Node()
        {
            this(1);
        }


        Node(int i)
        {
            children = new SparseArray<>(i);
        }

        /**
         * Walks codepoints i through j, creating any missing child. For example, adding a
         * three-codepoint entry with (0, 2) descends three levels and marks the third node. A
         * repeated sequence overwrites the earlier terminal.
         */
        final void add(Breach breach, int i, int j)
        {
            int key = breach.metadata().codepointAt(i);
            Node node;
            if (children == null)
            {
                node = null;
            } else
            {
                node = children.get(key);
            }
            if (node == null)
            {
                node = new Node();
                children.put(breach.metadata().codepointAt(i), node);
            }
            if (j <= i)
            {
                node.terminal = breach;
                return;
            } else
            {
                node.add(breach, i + 1, j);
                return;
            }
        }
    }


    final Typeface typeface;
    final Node root;
    final char emojiChars[];
    final MetadataList metadataList;

    private UserUpdateLocaleRequest(Typeface typeface1, MetadataList metadatalist)
    {
        typeface = typeface1;
        metadataList = metadatalist;
        root = new Node(1024);
        // Sized at two chars per entry; Character.toChars writes one or two UTF-16 units starting
        // at i * 2.
        emojiChars = new char[metadatalist.size() * 2];
        int j = metadataList.size();
        for (int i = 0; i < j; i++)
        {
            Breach breach = new Breach(this, i);
            Character.toChars(breach.metadata().codepoint(), emojiChars, i * 2);
            boolean flag;
            if (breach.metadata().length() > 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            // An entry with no codepoints cannot form a trie path, so construction is rejected.
            if (!flag)
            {
                throw new IllegalArgumentException("invalid metadata codepoint length");
            }
            root.add(breach, 0, breach.metadata().length() - 1);
        }

    }

    public static UserUpdateLocaleRequest create(Typeface typeface1, ByteBuffer bytebuffer)
        throws IOException
    {
        UserUpdateLocaleRequest vectoremojimetadatarepo;
        try
        {
            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
            vectoremojimetadatarepo = new UserUpdateLocaleRequest(typeface1, UserInitResponse.readMetadataList(bytebuffer));
        }
        finally
        {
            // Ending the section in finally closes the trace even when parsing throws.
            TraceCompat.endSection();
        }
        return vectoremojimetadatarepo;
    }
}
