/*
 * Splits a file name on underscores into category, source and timestamp, and keeps the defaults
 * when the shape does not match.
 */
package app.leak;

public class FileNameInfo {
    public String category = "";
    public String source = "unknown";
    public long timestamp = 0;

    public static FileNameInfo parse(String fileName) {
        FileNameInfo info = new FileNameInfo();
        //the expected format is {category}_{source}_{timestamp}_{suffix}
        String[] arr = fileName.split("_");
        // For example, "heap_main_123_x" gives heap, main and 123, while three or five parts keep
        // "", "unknown" and 0.
        if (arr.length == 4) {
            info.category = arr[0];
            info.source = arr[1];
            try {
                info.timestamp = Long.parseLong(arr[2]);
            } catch (NumberFormatException e) {
                info.timestamp = 0;
            }
        }
        return info;
    }
}
