/*
 * Turns a crop rectangle in video pixels into the four clip-space corner positions, in the same
 * corner order RectCoordUtil uses for texture coordinates.
 */
package quavivio;

public class VertexCoordUtil {
   public static float[] computeVertexCoords(int videoWidth, int videoHeight,
                                              CropRect cropRect, float[] vertexCoords) {
      vertexCoords[0] = toNdcX((float)cropRect.x / (float)videoWidth);
      vertexCoords[1] = toNdcY((float)cropRect.y / (float)videoHeight);
      vertexCoords[2] = toNdcX((float)cropRect.x / (float)videoWidth);
      vertexCoords[3] = toNdcY(((float)cropRect.y + (float)cropRect.height) / (float)videoHeight);
      vertexCoords[4] = toNdcX(((float)cropRect.x + (float)cropRect.width) / (float)videoWidth);
      vertexCoords[5] = toNdcY((float)cropRect.y / (float)videoHeight);
      vertexCoords[6] = toNdcX(((float)cropRect.x + (float)cropRect.width) / (float)videoWidth);
      vertexCoords[7] = toNdcY(((float)cropRect.y + (float)cropRect.height) / (float)videoHeight);
      return vertexCoords;
   }

   /**
    * Maps 0..1 to -1..1.
    */
   private static float toNdcX(float x) {
      return x * 2.0F - 1.0F;
   }

   /**
    * Simplifies to 1 - 2y, so the top of the video (y=0) lands at +1 and the bottom at -1; a full
    * 1920x1080 crop gives (-1,1), (-1,-1), (1,1), (1,-1).
    */
   private static float toNdcY(float y) {
      return -1.0F * (y * 2.0F - 2.0F) - 1.0F;
   }
}
