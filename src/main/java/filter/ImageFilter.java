package filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renders one input texture through a shader program into its own offscreen texture. Call init()
 * and setSize() on the GL thread before renderTexture(), or it returns -1.
 */
public class ImageFilter {
	/**
	 * Texture coordinates paired one-to-one with VERTICES, so the four corners map the whole input
	 * texture onto the whole quad.
	 */
	public static final float[] TEXTURE_COORDS = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Four (x,y) corners in clip space, ordered for a triangle strip that covers the full viewport
	 * with two triangles.
	 */
	public static final float[] VERTICES = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f }; // 圖像顯示固定用這組座標

	protected FloatBuffer vertexBuffer;
	protected FloatBuffer textureBuffer;
	protected int outputWidth;
	protected int outputHeight;
	protected int positionAttribute; // 頂點位置
	protected int textureCoordAttribute; // 紋理屬性
	protected int inputTextureUniform; // 紋理
	protected boolean isInitialized;
	protected int program;
	private int framebuffer;
	/**
	 * -1 means no offscreen texture or framebuffer exists yet; destroyFramebuffer() checks it
	 * before deleting.
	 */
	private int outputTexture = -1;
	private final String vertexShader;
	private final String fragmentShader;
	/**
	 * Holds the framebuffer that was bound before renderTexture() so it can be restored
	 * afterwards.
	 */
	private int[] previousFramebuffer = new int[1];


	public ImageFilter() {
		this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = vec2(inputTextureCoordinate.x, inputTextureCoordinate.y);\n}",
				"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
	}


	/**
	 * Instantiates a new shader effect with the specified shader code.
	 * 
	 * @param mainVertextShader
	 *            A valid vertext shader.
	 * @param mainFragmentShader
	 *            A valid fragment shader.
	 */
	public ImageFilter(String mainVertextShader, String mainFragmentShader) {
		vertexShader = mainVertextShader;
		fragmentShader = mainFragmentShader;

		// Four bytes per float. GL reads client arrays as direct memory in the device's byte
		// order, so the buffer must be direct and in native order.
		vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		vertexBuffer.put(VERTICES).position(0);
		textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		textureBuffer.put(TEXTURE_COORDS).position(0);
	}
	
	protected final void initProgram() { // initialize program and other setup
		// The attribute and uniform names looked up below must match the names declared in the
		// shader sources.
		program = GlUtils.createProgram(vertexShader, fragmentShader);

		positionAttribute = GLES20.glGetAttribLocation(program, "position");
		inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
		textureCoordAttribute = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

		isInitialized = true;
	}
	
	private void destroyFramebuffer() {
		// The texture and framebuffer are created together in setSize(), so one check guards both.
		if(outputTexture != -1) {
			GLES20.glDeleteTextures(1, new int[] {
					outputTexture
			}, 0);
			GLES20.glDeleteFramebuffers(1, new int[] {
					framebuffer
			}, 0);
			outputTexture = -1;
		}
	}

	/**
	 * Called from {@link #renderTexture(int)} before the attributes are bound and the draw call is made.
	 */
	protected void onPreDraw() {
	}

	/**
	 * Called after the draw call in {@link #renderTexture}.
	 */
	protected void onPostDraw() {
	}

	public final int renderTexture(int textureId) {
		// The program is bound even when not initialized, so later GL state sees this program
		// whichever way the method returns.
		GLES20.glUseProgram(program);

		if (!isInitialized) {
			return -1;
		}

		// Read before binding our framebuffer, so a caller that renders into its own target gets
		// that target back at the end.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);

		GLES20.glViewport(0, 0, outputWidth, outputHeight);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

		onPreDraw();

		// Update attribute values.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionAttribute);

		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(textureCoordAttribute);

		// -1 skips binding an input, so whatever texture is already bound to unit 0 gets sampled.
		if (textureId != -1) {
			// Bind the texture to use to the specified (number) target index point.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			// The sampler reads from texture unit 0, which matches the glActiveTexture call above.
			GLES20.glUniform1i(inputTextureUniform, 0); // sampler2D -> 0
		}

		// Draw the vertices as triangle strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTICES.length / 2);

		GLES20.glDisableVertexAttribArray(positionAttribute);
		GLES20.glDisableVertexAttribArray(textureCoordAttribute);

		onPostDraw();

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
		// Returns the offscreen texture holding the result. It is -1 if setSize() has not been
		// called.
		return outputTexture;
	}

	/**
	 * Subclasses can override this to handle any special initialization that can only happen when
	 * they effect is actually going to be used.
	 * Will be called from {@link #init()}
	 */
	protected void onInitialized() { // subclass initialize operation
	}

	public final void init() {
		initProgram();
		// initProgram() already sets this flag. It is set again only before the subclass hook
		// runs.
		isInitialized = true;
		onInitialized();
	}

	public final void destroy() {
		isInitialized = false;
		GLES20.glDeleteProgram(program);
		destroyFramebuffer();
	}

	public final void setSize(int width, int height) {
		outputWidth = width;
		outputHeight = height;
		// Any earlier texture and framebuffer are freed first, so resizing does not leak GL
		// objects.
		destroyFramebuffer();
		outputTexture = GlUtils.createTexture(width, height);
		framebuffer = GlUtils.createFramebuffer(outputTexture);
	}
}
