/*
 * Keeps eight floats (four x,y pairs) in a direct, native-order buffer that GL can read, and binds
 * them to a vertex attribute.
 */
package quavivio;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexCoordBuffer {
   public float[] coords = new float[8];
   /**
    * The buffer takes 32 bytes: 8 floats of 4 bytes each.
    */
   private FloatBuffer buffer = ByteBuffer.allocateDirect(this.coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.coords);

   public float[] getCoords() {
      return this.coords;
   }

   public void put(float[] coords) {
      ((Buffer)this.buffer).position(0);
      this.buffer.put(coords);
   }

   public void bindAttribute(int handle) {
      ((Buffer)this.buffer).position(0);
      // Position is reset first because put leaves it at the end and GL reads from the current
      // position; stride 0 means the pairs are packed.
      GLES20.glVertexAttribPointer(handle, 2, 5126, false, 0, this.buffer);
      GLES20.glEnableVertexAttribArray(handle);
   }
}
