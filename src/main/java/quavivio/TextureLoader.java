/*
 * Uploads a Bitmap as a mipmapped 2D texture and returns its id, or 0 when no texture name could
 * be made or the bitmap is null or recycled.
 */
package quavivio;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureLoader {
   public static int loadBitmapTexture(Bitmap bitmap) {
      int[] textureId = new int[1];
      GLES20.glGenTextures(1, textureId, 0);
      if (textureId[0] == 0) {
         return 0;
      } else if (bitmap == null) {
         GLES20.glDeleteTextures(1, textureId, 0);
         return 0;
      } else if (bitmap.isRecycled()) {
         Logger.error("TextureUtil", "bitmap isRecycled");
         return 0;
      } else {
         GLES20.glBindTexture(3553, textureId[0]);

         GLES20.glTexParameteri(3553, 10241, 9987);
         GLES20.glTexParameteri(3553, 10240, 9729);

         GLUtils.texImage2D(3553, 0, bitmap, 0);
         GLES20.glGenerateMipmap(3553);
         // Leaves no texture bound, so the caller binds the returned id before using it.
         GLES20.glBindTexture(3553, 0);
         return textureId[0];
      }
   }
}
