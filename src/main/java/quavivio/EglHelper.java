/*
 * Sets up an EGL display, config, window surface and context around a SurfaceTexture, then
 * presents frames and tears the setup down. init must run first and on the thread that will draw,
 * because eglMakeCurrent binds the context to the calling thread. swapBuffers then posts each
 * finished frame, and release undoes init. Errors inside init are logged through Logger rather
 * than thrown, so callers get no failure signal.
 */
package quavivio;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {

   private EGL10 egl;
   /**
    * These start as EGL's no-object sentinels; init replaces them, and release passes them back to
    * EGL for destruction.
    */
   private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
   private EGLSurface surface = EGL10.EGL_NO_SURFACE;
   private EGLContext context = EGL10.EGL_NO_CONTEXT;
   private EGLConfig config;

   /**
    * Asks EGL for at most one config matching configAttributes and returns it. It returns null
    * when EGL was not obtained or the call fails, and it needs the display initialized first,
    * which init does before calling it.
    */
   private EGLConfig chooseConfig() {
      EGLConfig[] eGLConfigArr = new EGLConfig[1];
      int[] numConfig = new int[1];
      int[] attribs = configAttributes();
      EGL10 egl10 = this.egl;
      if (egl10 == null || !egl10.eglChooseConfig(this.display, attribs, eGLConfigArr, 1, numConfig)) {
         return null;
      }
      return eGLConfigArr[0];
   }

   /**
    * Passes no share context, so GL objects made in this context are not shared with any other
    * context.
    */
   private EGLContext createContext(EGL10 egl102, EGLDisplay display2, EGLConfig eglConfig) {
      int[] attrList = {12440, 2, 12344};
      if (egl102 != null) {
         return egl102.eglCreateContext(display2, eglConfig, EGL10.EGL_NO_CONTEXT, attrList);
      }
      return null;
   }

   /**
    * EGL reads this array as attribute/value pairs; a new array is built on each call.
    */
   private int[] configAttributes() {
      return new int[]{12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12326, 0, 12344};
   }

   /**
    * Unbinds the context from the current thread before destroying the surface and context, then
    * terminates the display; does nothing if init never obtained EGL.
    */
   public void release() {
      EGL10 egl10 = this.egl;
      if (egl10 != null) {
         egl10.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
         this.egl.eglDestroySurface(this.display, this.surface);
         this.egl.eglDestroyContext(this.display, this.context);
         this.egl.eglTerminate(this.display);
      }
   }

   public void init(SurfaceTexture surfaceTexture) {
      try {
         this.egl = (EGL10) EGLContext.getEGL();
         EGL10 egl10 = this.egl;
         if (egl10 != null) {
            this.display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
         }
         int[] version = new int[2];
         EGL10 egl102 = this.egl;
         if (egl102 != null) {
            EGLDisplay eGLDispaly2 = this.display;
            egl102.eglInitialize(eGLDispaly2, version);
         }
         this.config = chooseConfig();
         EGL10 egl103 = this.egl;
         EGLConfig eGLConfig = this.config;
         if (egl103 != null) {
            // Wraps the SurfaceTexture in a Surface so EGL can render into it as a window surface.
            this.surface = egl103.eglCreateWindowSurface(this.display, eGLConfig, new Surface(surfaceTexture), null);
         }
         this.context = createContext(this.egl, this.display, this.config);
         EGLSurface eGLSurface = this.surface;
         // A missing surface ends init before eglMakeCurrent, leaving the context created but not
         // current; the EGL error is logged in hex.
         if (eGLSurface == null || eGLSurface == EGL10.EGL_NO_SURFACE) {
            EGL10 egl104 = this.egl;
            Logger.error("QuaviVio.EGLUtil", "Error: " + Integer.toHexString(egl104 != null ? egl104.eglGetError() : 0));
            return;
         }
         EGL10 egl105 = this.egl;
         // Binds the same surface for draw and read. Failure is only logged, so later GL calls on
         // this thread would run without a current context.
         if (egl105 == null || !egl105.eglMakeCurrent(this.display, eGLSurface, eGLSurface, this.context)) {
            EGL10 egl106 = this.egl;
            Logger.error("QuaviVio.EGLUtil", "Make current error: " + Integer.toHexString(egl106 != null ? egl106.eglGetError() : 0));
         }
      } catch (Throwable t) {
         Logger.errorWithThrowable("QuaviVio.EGLUtil",
         "Error: " + t.toString(), t);
      }
   }

   /**
    * Posts the drawn back buffer to the surface; skipped when EGL was not obtained.
    */
   public void swapBuffers() {
      EGLDisplay eGLDispaly = this.display;
      if (eGLDispaly != null) {
         EGLSurface eGLSurface = this.surface;
         if (eGLSurface != null) {
            EGL10 egl10 = this.egl;
            if (egl10 != null) {
               egl10.eglSwapBuffers(eGLDispaly, eGLSurface);
            }
         }
      }
   }

   public EglHelper() {
   }
}
