/*
 * append stamps a message with the time, process and thread ids, level and tag and stores it at
 * writeIndex. The entry list grows until writeIndex reaches capacity, and from then on slots are
 * overwritten starting at 0. toString walks the entries from oldest to newest and joins their
 * formatted lines. writeIndex and wrapped are shared state between the two methods.
 */
package app.trace;

import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// Fixed-size ring buffer of log lines; once full, the oldest entries are overwritten.
public class TraceBuffer {

    /**
     * This is read on every append, so a new value takes effect at the next call.
     */
    public int capacity = 200;

    /**
     * When false, append returns without recording anything.
     */
    public boolean enabled = true;

    /**
     * Each entry formats its timestamp with the enclosing buffer's timeFormat.
     */
    class Entry {
        long timestamp;
        String level;
        String tag;
        int pid;
        int tid;
        String message;

        @Override
        public String toString() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.
                    append(timeFormat.format(timestamp))
                    .append(" ")
                    .append(pid)
                    .append(" ")
                    .append(tid)
                    .append(" ")
                    .append(level)
                    .append(" ")
                    .append(tag)
                    .append(" ")
                    .append(message);
            if (sBuilder.length() > 512) {
                // A line longer than 512 characters is cut to 512 and returned without the newline
                // added below.
                return sBuilder.toString().substring(0, 512);
            }
            sBuilder.append("\n");
            return sBuilder.toString();
        }
    }

    private List<Entry> entries;

    /**
     * The slot the next append writes. After the list fills it equals capacity until the next
     * append resets it.
     */
    private int writeIndex = 0;

    /**
     * Set the first time the index reaches capacity; nothing clears it afterwards.
     */
    private boolean wrapped = false;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    public TraceBuffer() {
        entries = new ArrayList<>();
    }

    public TraceBuffer(int capacity) {
        this.capacity = capacity;
        entries = new ArrayList<>();
    }

    public synchronized void append(String tag, String level, String message) {
        if (!enabled || entries == null) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        int pid = Process.myPid();
        int tid = Process.myTid();
        // With capacity 3, the fourth append resets the index to 0, sets wrapped and overwrites
        // entry 0.
        if (writeIndex >= capacity) {
            writeIndex = 0;
            wrapped = true;
        }
        if (!wrapped) {
            // New entries are added only before wrapping; after that, existing slots are reused.
            entries.add(writeIndex, new Entry());
        }
        // This covers a list that is still empty after wrapping: with capacity 0, the first append
        // wraps at once, adds nothing and returns here.
        if (entries.size() <= 0) {
            return;
        }
        Entry entry = entries.get(writeIndex);

        entry.tag = tag;
        entry.level = level;
        entry.message = message;
        entry.pid = pid;
        entry.tid = tid;
        entry.timestamp = timestamp;
        writeIndex++;
    }

    @Override
    public String toString() {
        if (entries == null || entries.size() <= 0) {
            return "";
        }

        StringBuilder sBuilder = new StringBuilder();

        // After wrapping, the oldest entry sits at writeIndex.
        int head = wrapped ? writeIndex : 0;

        // With capacity 3 after four appends, head is 1, so slots are read in the order 1, 2, 0,
        // oldest first.
        int len = wrapped ? capacity : entries.size();

        for (int i = 0; i < len; i++) {
            Entry entry = entries.get((head + i) % len);
            sBuilder.append(entry.toString());
        }

        return sBuilder.toString();
    }

}
