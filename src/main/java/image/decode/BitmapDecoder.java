/*
 * Decodes the whole image at a Uri into a Bitmap, and any failure is thrown to the caller.
 */
package image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
