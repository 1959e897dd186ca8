package hprof;

import com.squareup.haha.perflib.io.HprofBuffer;
import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;

import java.io.File;
import java.io.IOException;

/**
 * An hprof file to be read: maps it into memory on open and lets go of the mapping on close.
 */
public class HeapDumpSource {
    private final File file;
    private MemoryMappedFileBuffer buffer;

    public HeapDumpSource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public HprofBuffer open() throws IOException {
        close();
        buffer = new MemoryMappedFileBuffer(file);
        return buffer;
    }

    public void close() {
        if (buffer != null) {
            try {
                buffer.dispose();
            } catch (LinkageError | RuntimeException e) {
                // A runtime that won't unmap at once lets the collector do it.
            }
            buffer = null;
        }
    }
}
