package common;

/**
 * Path helpers of the chat input sheet.
 */
public class FileUtils {

    /**
     * True for a "file:" URI, which BitmapFactory.decodeFile can't read as a path.
     */
    public static boolean isFileUri(String path) {
        return path != null && path.startsWith("file:");
    }
}
