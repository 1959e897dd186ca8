/*
 * Contract for decoders that read an image's size from a Uri and then decode rectangles of it at a
 * given sample size. isReady() and recycle() cover the decoder's lifetime.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
  Point readSize(Context context, Uri uri) throws Exception;
  Bitmap decodeRegion(Rect sRect, int sampleSize);
  boolean isReady();
  void recycle();
}
