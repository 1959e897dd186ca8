/*
 * Collects log strings in a concurrent queue with a running character total kept in an
 * AtomicInteger. It later copies them into up to two writers through a char buffer that the caller
 * supplies. Because both are concurrent library types, appends and iteration can come from several
 * threads.
 */
package logging;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {
    private ConcurrentLinkedQueue<String> queue = null;
    private AtomicInteger count = null;

    public LogBuffer() {
        this.queue = new ConcurrentLinkedQueue<String>();
        this.count = new AtomicInteger(0);
    }

    public int getLength() {
        return this.count.get();
    }

    /**
     * Returns the character total after adding this value. A null value throws before anything is
     * queued.
     */
    public int append(String value) {
        int length = value.length();
        this.queue.add(value);
        return this.count.addAndGet(length);
    }

    // Copies the queued strings through the buffer into both writers, writing each full chunk.
    public void writeTo(Writer[] writers, char[] buffer) throws IOException {
        if (writers == null) {
            return;
        }

        if (buffer == null || buffer.length == 0) {
            return;
        }

        // Only the first two writers are used, and either may be null to skip it.
        if (writers.length < 2) {
            return;
        }

        Writer out0 = writers[0];
        Writer out1 = writers[1];
        int max = buffer.length;
        int offset = 0;
        int remain = max;
        int i = 0;
        int j = 0;

        Iterator<String> i_ = iterator();
        while (i_.hasNext()) {
            String s = i_.next();
            j = 0;

            int readlen = 0;
            int length = s.length();
            // Each pass copies as much of s as fits. With a 4-char buffer, "abc" leaves one slot,
            // then "defgh" completes and writes "abcd". It then fills and writes "efgh", because
            // remain is not greater than the 4 chars left.
            while (length > 0) {
                if (remain > length) {
                    readlen = length;
                } else {
                    readlen = remain;
                }

                i = j + readlen;
                s.getChars(j, i, buffer, offset);
                remain -= readlen;
                offset += readlen;
                j = i;
                length -= readlen;
                if (remain == 0) {
                    if (out0 != null) {
                        try {
                            // Write errors are swallowed, so one failing writer does not stop the
                            // other or the rest of the copy.
                            out0.write(buffer, 0, max);
                        } catch (Exception e) {
                        }
                    }
                    if (out1 != null) {
                        try {
                            out1.write(buffer, 0, max);
                        } catch (Exception e) {
                        }
                    }
                    offset = 0;
                    remain = max;
                }
            }
        }

        // Writes the partly filled tail, offset chars long, after all strings are consumed.
        if (offset > 0) {
            if (out0 != null) {
                try {
                    out0.write(buffer, 0, offset);
                } catch (Exception e) {
                }
            }
            if (out1 != null) {
                try {
                    out1.write(buffer, 0, offset);
                } catch (Exception e) {
                }
            }
        }

        if (out0 != null) {
            try {
                out0.flush();
            } catch (Exception e) {
            }
        }
        if (out1 != null) {
            try {
                out1.flush();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The queue and the total are reset in two separate steps, not as one atomic action.
     */
    public void clear() {
        this.queue.clear();
        this.count.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return this.queue.iterator();
    }
}
