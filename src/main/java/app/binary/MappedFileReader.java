/*
 * Reads a file through read-only memory maps split into fixed-size chunks, so a file too large for
 * one ByteBuffer can be addressed by a long position. The constructor maps every chunk up front.
 * Each typed read turns the position into a chunk index and offset, reads with an absolute get,
 * then advances the position by the value's width. Each chunk also maps overlap extra bytes past
 * its boundary, so a value that starts near a chunk's end is read whole from that one chunk. A
 * single position is shared by all reads, with no locking.
 */
package app.binary;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MappedFileReader implements DataReader {


    private final int chunkSize;

    /**
     * Extra bytes each chunk maps beyond chunkSize. The offset can be at most chunkSize-1, so an
     * 8-byte read needs an overlap of at least 7.
     */
    private final int overlap ;

    private final long length;

    private long position;

    private final ByteBuffer[] chunks;

    /**
     * Example: with 1073741824-byte chunks, position 1073741830 gives chunk 1 at offset 6.
     */
    private int currentChunkIndex() {
        return (int) (position / chunkSize);
    }

    private int currentChunkOffset() {
        return (int) (position % chunkSize);
    }

    public void seek(long newPos) {
        this.position = newPos;
    }



    @Override
    public double readDouble() {
        // The absolute get leaves the buffer's own position untouched; only this reader's position
        // moves. At offset chunkSize-1 the last 7 bytes come from the overlap region.
        double val = chunks[currentChunkIndex()].getDouble(currentChunkOffset());
        position += 8;
        return val;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void readBytes(byte[] b, int off, int len) {
        // there may be a racing condition here, but I don't care.
        // JUST DON'T USE ME FOR MULTITHREADED STUFF!!!
        position += off;
        // Unlike read, this first moves the position by off, copies into b from index 0, and at
        // the end advances by the smaller of b.length and len.
        int i    = currentChunkIndex ();
        ((Buffer) chunks[i]).position(currentChunkOffset());

        if (b.length <= chunks[i].remaining()) {
            chunks[i].get(b, 0, b.length);
        }
        else {
            // In this branch, fc first counts the bytes from the offset to the chunk boundary,
            // ignoring the overlap, and rd is the next write index in b.
            int    fc = chunkSize-chunks[i].position();
            int    rd = fc;
            chunks[i].get(b, 0, fc);
            fc = Math.min(len - fc , b.length - fc);
            // Ceiling division gives the number of following chunks to visit; for example, fc 2500
            // with chunkSize 1000 gives 3.
            int ddc  = (fc + chunkSize - 1)/chunkSize;
            for (int k  = 0 ; k<ddc; k++) {
                int n = Math.min(fc, chunkSize);
                ((Buffer) chunks[i+1+k]).position(0);
                chunks[i+1+k].get (b, rd, n);
                rd += n;
                fc -= n;
            }
        }
        position += Math.min(b.length, len);
    }

    @Override
    public char readChar() {
        char val = chunks[currentChunkIndex()].getChar(currentChunkOffset());
        position += 2;
        return val;
    }

    @Override
    public boolean hasRemaining() {
        return position < length;
    }

    @Override
    public float readFloat() {
        float val = chunks[currentChunkIndex()].getFloat(currentChunkOffset());
        position += 4;
        return val;
    }

    @Override
    public long getRemaining() {
        return length - position;
    }

    @Override
    public void read(byte[] b) {
        int i    = currentChunkIndex ();
        ((Buffer) chunks[i]).position(currentChunkOffset());

        // remaining() includes the overlap, so an array that crosses the boundary by up to overlap
        // bytes is still copied from this chunk alone.
        if (b.length <= chunks[i].remaining()) {
            chunks[i].get(b, 0, b.length);
        }
        else {
            // Copies up to the boundary, then takes the rest from the start of the next chunk
            // only, so the tail must fit in that chunk's mapped size.
            int    fc = chunkSize-chunks[i].position();
            chunks[i].get(b, 0, fc);
            ((Buffer) chunks[i+1]).position(0);
            chunks[i+1].get(b, fc, b.length - fc);
        }
        position += b.length;
    }

    @Override
    public byte readByte() {
        byte val = chunks[currentChunkIndex()].get(currentChunkOffset());
        position += 1;
        return val;
    }

    @Override
    public int readInt() {
        int val = chunks[currentChunkIndex()].getInt(currentChunkOffset());
        position += 4;
        return val;
    }

    @Override
    public long readLong() {
        long val = chunks[currentChunkIndex()].getLong(currentChunkOffset());
        position += 8;
        return val;
    }

    @Override
    public short readShort() {
        short val = chunks[currentChunkIndex()].getShort(currentChunkOffset());
        position += 2;
        return val;
    }

    private MappedFileReader (
            File file,
            int chunkSize,
            int overlap
    ) throws IOException {

        this.chunkSize = chunkSize;

        this.overlap   = overlap;

        this.length    = file.length();


        // There is one chunk per started chunkSize, plus one. A 2.5 GB file with 1 GB chunks gets
        // 3 chunks at offsets 0, 1 GB and 2 GB. A file whose length is an exact multiple ends with
        // a zero-byte chunk.
        chunks = new ByteBuffer[(int) (length / chunkSize) + 1];

        FileInputStream fis = new FileInputStream(file);

        long    offset = 0;

        try {
            for (int i=0; i< chunks.length;  i++) {

                // The last chunk maps only the bytes left, so no mapping reaches past the end of
                // the file.
                long numBytesToMap = Math.min(
                        length - offset, chunkSize + overlap);

                chunks[i] = fis.getChannel().map(
                        FileChannel.MapMode.READ_ONLY, offset, numBytesToMap);

                // Sets how multi-byte reads are decoded; for example, the bytes 00 00 01 00 read
                // as the int 256.
                chunks[i].order(BYTE_ORDER);

                offset += chunkSize;
            }

            position = 0;
        } finally {
            // Mappings already created stay valid after the stream and its channel are closed.
            fis.close();
        }
    }

    public MappedFileReader(File file) throws IOException {
        // chunkSize + overlap must stay within int range, and 1 GB plus 1024 does.
        this(file, 1024*1024*1024, 1024); //default 1 gb chunks, 1 kb overlap
    }
}
