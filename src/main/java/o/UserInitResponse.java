/*
 * Finds a flatbuffer MetadataList inside a binary buffer. A big-endian reader walks a table
 * directory to find one table by its tag, then walks that table's entry list to find an entry with
 * either of two tags. The buffer is then positioned at that entry and switched to little-endian
 * for the flatbuffer root. All reads go through a duplicate, so the caller's buffer position is
 * left untouched.
 */
package o;

import androidx.emoji2.text.flatbuffer.MetadataList;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class UserInitResponse
{

    /**
     * Sequential reads over a source; skip moves relative to the current position.
     */
    interface DataReader
    {

        int readInt()
            throws IOException;

        int readUnsignedShort()
            throws IOException;

        long position();

        long readUnsignedInt()
            throws IOException;

        void skip(int i)
            throws IOException;
    }


    static final class BufferDataReader
        implements DataReader
    {

        public final int readUnsignedShort()
            throws IOException
        {
            // The mask widens the value to unsigned, so a short read as -1 becomes 65535.
            return 0xffff & buffer.getShort();
        }

        public final long readUnsignedInt()
            throws IOException
        {
            return 0xffffffffL & (long)buffer.getInt();
        }

        public final int readInt()
            throws IOException
        {
            return buffer.getInt();
        }

        public final void skip(int i)
            throws IOException
        {
            ((Buffer) buffer).position(i + buffer.position());
        }

        public final long position()
        {
            return (long)buffer.position();
        }

        private final ByteBuffer buffer;

        BufferDataReader(ByteBuffer bytebuffer)
        {
            buffer = bytebuffer;
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
    }


    static final class TableEntry
    {

        /**
         * Absolute position, formed by adding the entry's offset to the table's offset.
         */
        final long offset;
        private final long length;

        TableEntry(long l, long l1)
        {
            offset = l;
            length = l1;
        }
    }


    static MetadataList readMetadataList(ByteBuffer bytebuffer)
        throws IOException
    {
        ByteBuffer bytebuffer1 = bytebuffer.duplicate();
        DataReader datareader = new BufferDataReader(bytebuffer1);
        datareader.skip(4);
        int tableCount = datareader.readUnsignedShort();
        // A directory with more than 100 records is treated as unreadable.
        if (tableCount > 100)
            throw new IOException("Cannot read metadata.");
        datareader.skip(6);
        int entryIndex = 0;
        int tableIndex = 0;
        long metaOffset;
        // locate the metadata table by its tag
        do
        {
            if (tableIndex >= tableCount)
            {
                metaOffset = -1L;
                break;
            }
            // Each directory record spans 16 bytes: a tag, four skipped bytes, an unsigned offset
            // and four more skipped bytes.
            int tag = datareader.readInt();
            datareader.skip(4);
            metaOffset = datareader.readUnsignedInt();
            datareader.skip(4);
            if (0x6d657461 == tag)
            {
                break;
            }
            tableIndex++;
        } while (true);
        if (metaOffset != -1L)
        {
            // Skips from the current position to the table's offset, then past 12 bytes to reach
            // the entry count.
            datareader.skip((int)(metaOffset - datareader.position()));
            datareader.skip(12);
            long entryCount = datareader.readUnsignedInt();
            while ((long)entryIndex < entryCount)
            {
                // Each entry takes 12 bytes: a tag, an offset relative to the table, and a length.
                int tag = datareader.readInt();
                long dataOffset = datareader.readUnsignedInt();
                long dataLength = datareader.readUnsignedInt();
                // either of the two accepted emoji data tags
                if (0x456d6a69 != tag && 0x656d6a69 != tag)
                {
                    entryIndex++;
                    continue;
                }
                ((Buffer) bytebuffer1).position((int)new TableEntry(dataOffset + metaOffset, dataLength).offset);
                MetadataList metadatalist = new MetadataList();
                bytebuffer1.order(ByteOrder.LITTLE_ENDIAN);
                // The int at the entry start gives the root's offset relative to that start. For
                // example, a table at 1000, an entry offset of 40 and a stored int of 8 put the
                // root at 1048.
                metadatalist.__init(bytebuffer1.getInt(bytebuffer1.position()) + bytebuffer1.position(), bytebuffer1);
                return metadatalist;
            }
        }
        // Reached when no directory record matches or no entry carries an accepted tag.
        throw new IOException("Cannot read metadata.");
    }
}
