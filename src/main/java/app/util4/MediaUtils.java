/*
 * Reads a video's width and height from its metadata as {width, height}. A path that is not an
 * existing file gives null. A file the retriever cannot open gives {0, 0}.
 */
package app.util4;

import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

public class MediaUtils {

    private static final String[] DATA_PROJECTION = {MediaStore.Video.Media.DATA};

    public static int[] getVideoSize(String path) {
        if (!FileUtils2.isExistingFile(path)) {
            return null;
        }

        int[] dims = {0, 0};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Setting the data source throws an unchecked exception on files the retriever cannot
            // read. Those files return {0, 0} at once.
            retriever.setDataSource(path);
        } catch (RuntimeException rex) {
            return new int[2];
        }
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // If either key is missing, or either value fails to parse as an integer, the result stays
        // at {0, 0}. Both entries are written only after both values have parsed.
        if (width != null && height != null) {
            try {
                int sourceWidth = Integer.parseInt(width);
                int sourceHeight = Integer.parseInt(height);

                dims[0] = sourceWidth;
                dims[1] = sourceHeight;
            } catch (NumberFormatException ex) {
            }
        }
        return dims;
    }
}
