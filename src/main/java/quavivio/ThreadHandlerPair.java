/*
 * Holds a HandlerThread together with its Handler so both can be passed around as one value.
 */
package quavivio;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadHandlerPair {
   public Handler handler;
   public HandlerThread thread;

   public ThreadHandlerPair(HandlerThread thread, Handler handler) {
      this.thread = thread;
      this.handler = handler;
   }
}
