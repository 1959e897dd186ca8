/*
 * Maps a crop rectangle into 0..1 texture coordinates and can reorder its corners. The corner
 * pairs are (left,top), (left,bottom), (right,top), (right,bottom). For example, a 100x200 view
 * with crop x=10, y=20, w=50, h=100 gives 0.1,0.1 0.1,0.6 0.6,0.1 0.6,0.6.
 */
package quavivio;

public class RectCoordUtil {

   public static float[] computeRectCoords(int viewWidth, int viewHeight, CropRect cropRect, float[] rectCoords) {
      rectCoords[0] = (float)cropRect.x / (float)viewWidth;
      rectCoords[1] = (float)cropRect.y / (float)viewHeight;
      rectCoords[2] = (float)cropRect.x / (float)viewWidth;
      rectCoords[3] = ((float)cropRect.y + (float)cropRect.height) / (float)viewHeight;
      rectCoords[4] = ((float)cropRect.x + (float)cropRect.width) / (float)viewWidth;
      rectCoords[5] = (float)cropRect.y / (float)viewHeight;
      rectCoords[6] = ((float)cropRect.x + (float)cropRect.width) / (float)viewWidth;
      rectCoords[7] = ((float)cropRect.y + (float)cropRect.height) / (float)viewHeight;
      return rectCoords;
   }

   /**
    * Cycles the corner pairs in place: pair 0 takes old pair 1, pair 1 takes old pair 3, pair 3
    * takes old pair 2, and pair 2 takes old pair 0.
    */
   public static float[] rotateCoords(float[] rectCoords) {
      // Pair 0 is saved first because it is overwritten before being moved to pair 2, and pair 2
      // is copied out before it is overwritten.
      float x0 = rectCoords[0];
      float y0 = rectCoords[1];
      rectCoords[0] = rectCoords[2];
      rectCoords[1] = rectCoords[3];
      rectCoords[2] = rectCoords[6];
      rectCoords[3] = rectCoords[7];
      rectCoords[6] = rectCoords[4];
      rectCoords[7] = rectCoords[5];
      rectCoords[4] = x0;
      rectCoords[5] = y0;
      return rectCoords;
   }
}
