/*
 * Draws 106 landmark points as green dots over a texture. renderTexture hands the texture to an
 * inner ImageFilter subclass, which copies it into its own framebuffer and, from onPostDraw while
 * that framebuffer is still bound, calls draw to plot the points from vertexBuffer, so the
 * returned texture holds image and points. Call init and setSize with a current GL context before
 * renderTexture, and setVertices to update the points.
 */
package filter;

import android.opengl.GLES20;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class LandmarkDrawer {

	/**
	 * 106 x,y pairs; only used to size and fill vertexBuffer when a drawer is constructed.
	 */
	public static float[] VERTEX_DATA = new float[212]; // 106 (x,y)
	
	private final String vertexShader;
	private final String fragmentShader;


	protected int outputWidth;
	protected int outputHeight;
	protected boolean isInitialized;
	protected FloatBuffer vertexBuffer;
	protected int program;
	protected int positionAttribute;

	private DrawCallbackFilter filter = null ;
	private final class DrawCallbackFilter extends ImageFilter {
		private WeakReference<LandmarkDrawer> owner = null;
		public DrawCallbackFilter(LandmarkDrawer drawer) {
			owner = new WeakReference<LandmarkDrawer>(drawer);
		}
		@Override
		protected final void onPostDraw() {
			LandmarkDrawer drawer = owner.get();
			if(drawer != null) {
				drawer.draw();
			}
		}
	}
	
	public LandmarkDrawer() {
		// Points are 3.5 pixels wide and solid green; vertices are taken as clip-space
		// coordinates, since position goes straight to gl_Position.
		this("attribute vec4 position;\nvoid main()\n{\n\t gl_PointSize = 3.5;\n    gl_Position = position;\n}",
				"void main()\n{\n     gl_FragColor = vec4(0.0, 1.0, 0.0, 1.0);\n}");
		filter = new DrawCallbackFilter(this);
	}
	protected int inputWidth;
	protected int inputHeight;

	private LandmarkDrawer(String mainVertextShader, String mainFragmentShader) {
		vertexShader = mainVertextShader;
		fragmentShader = mainFragmentShader;
		vertexBuffer = ByteBuffer.allocateDirect(VERTEX_DATA.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		vertexBuffer.put(VERTEX_DATA).position(0);
	}
	public final int renderTexture(int textureId) {
		return filter != null ? filter.renderTexture(textureId) : textureId;
	}
	public final void init() {
		program = GlUtils.createProgram(vertexShader, fragmentShader);
		positionAttribute = GLES20.glGetAttribLocation(program, "position");
		filter.initProgram();
		isInitialized = true;
	}
	
	public final void setSize(int width, int height) {
		this.inputWidth = width;
		this.inputHeight = height;
		this.outputWidth = width;
		this.outputHeight = height;
		filter.setSize(width,height);
	}
	
	/**
	 * tmp is written from the start of the 212-float buffer; a longer array makes put throw
	 * BufferOverflowException.
	 */
	public final void setVertices(float[] tmp){
		vertexBuffer.put(tmp).position(0);
	}

	public final void destroy() {
		isInitialized = false;
		GLES20.glDeleteProgram(program);
		if(filter != null) filter.destroy();
	}

	/**
	 * Returns -1 before init and 1 after drawing; onPostDraw ignores the result.
	 */
	public final int draw() {
		GLES20.glUseProgram(program);
		if (!isInitialized) {
			return -1;
		}

		GLES20.glViewport(0, 0, outputWidth, outputHeight);

		// Update attribute values.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionAttribute);

		// Draw the vertices as points.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 106);

		GLES20.glDisableVertexAttribArray(positionAttribute);

		return 1;
	}
}
