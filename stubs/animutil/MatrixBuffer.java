package animutil;

import android.opengl.GLES20;

/**
 * Stand-in for the animation player's GL helpers (package animutil, not served): a 4x4 matrix
 * (column-major, as GL takes it) that is filled and then handed to a shader uniform.
 */
public class MatrixBuffer {
    public final float[] values = MatrixUtil.identity();

    public void put(float[] matrix) {
        if (matrix != values) {
            System.arraycopy(matrix, 0, values, 0, 16);
        }
    }

    public void bindTo(int location) {
        GLES20.glUniformMatrix4fv(location, 1, false, values, 0);
    }
}
