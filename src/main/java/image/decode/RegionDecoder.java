/*
 * A contract for decoding parts of one image: readBounds reads a size as a Point from a Uri,
 * decodeRegion returns a Bitmap for a Rect, and isReady and recycle report and release the
 * decoder.
 */
package image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    Bitmap decodeRegion(Rect rect, int i);

    boolean isReady();

    void recycle();

    Point readBounds(Context context, Uri uri) throws Exception;
}
