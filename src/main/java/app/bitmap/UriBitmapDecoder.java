/*
 * Contract for turning the image behind a Uri into one Bitmap, with any failure thrown as an
 * exception.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface UriBitmapDecoder {
  Bitmap decode(Context context, Uri uri) throws Exception;
}
