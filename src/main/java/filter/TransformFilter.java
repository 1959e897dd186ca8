package filter;

import android.opengl.GLES20;

/**
 * Draws the input texture through a 4x4 transform matrix (column-major, as GL takes it); the
 * identity until setTransformMatrix() is called. FilterManager uses it to stretch the picture for
 * its slimming effect.
 */
public final class TransformFilter extends ImageFilter {
	private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 transformMatrix;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
	private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

	private final float[] transformMatrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	private int transformMatrixUniform;

	public TransformFilter() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
	}

	public void setTransformMatrix(float[] matrix) {
		System.arraycopy(matrix, 0, transformMatrix, 0, transformMatrix.length);
	}

	@Override
	protected void onInitialized() {
		transformMatrixUniform = GLES20.glGetUniformLocation(program, "transformMatrix");
	}

	@Override
	protected void onPreDraw() {
		GLES20.glUniformMatrix4fv(transformMatrixUniform, 1, false, transformMatrix, 0);
	}
}
