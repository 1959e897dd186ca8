package xcrash;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the tombstone parser of the crash library in package xcrash, which no registry
 * serves. It reads the tombstones that JavaCrashHandler writes: one-line fields
 * ("name: 'value'") and sections ("--- begin name ---" ... "--- end name ---", as
 * TombstoneFiles.appendSection adds them), into a map from name to value. Where a name stands
 * twice, the first value stays.
 */
public final class TombstoneParser {

    private static final Pattern FIELD = Pattern.compile("^([^':]+): '(.*)'$");
    private static final Pattern BEGIN = Pattern.compile("^--- begin (.+) ---$");

    private TombstoneParser() {
    }

    static String field(String name, String value) {
        return name + ": '" + (value == null ? "" : value.replace('\n', ' ').replace('\r', ' ')) + "'\n";
    }

    static String section(String name, String value) {
        return "--- begin " + name + " ---\n" + value + (value.endsWith("\n") ? "" : "\n")
                + "--- end " + name + " ---\n";
    }

    public static Map<String, String> parse(File file) throws IOException {
        return parse(file.getAbsolutePath(), null);
    }

    /** The tombstone at logPath (if any), then the emergency text (if any). */
    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        final Map<String, String> map = new LinkedHashMap<>();
        if (logPath != null && new File(logPath).isFile()) {
            parseText(new String(Files.readAllBytes(new File(logPath).toPath()), StandardCharsets.UTF_8), map);
        } else if (emergency == null) {
            throw new IOException("no tombstone at " + logPath);
        }
        if (emergency != null) {
            parseText(emergency, map);
        }
        return map;
    }

    private static void parseText(String text, Map<String, String> map) {
        final String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            final Matcher begin = BEGIN.matcher(lines[i]);
            if (begin.matches()) {
                final String name = begin.group(1);
                final String end = "--- end " + name + " ---";
                final StringBuilder value = new StringBuilder();
                int j = i + 1;
                for (; j < lines.length && !lines[j].equals(end); j++) {
                    value.append(j > i + 1 ? "\n" : "").append(lines[j]);
                }
                putFirst(map, name, value.toString());
                i = j;
                continue;
            }
            final Matcher field = FIELD.matcher(lines[i]);
            if (field.matches()) {
                putFirst(map, field.group(1), field.group(2));
            }
        }
    }

    private static void putFirst(Map<String, String> map, String name, String value) {
        if (!map.containsKey(name)) {
            map.put(name, value);
        }
    }
}
