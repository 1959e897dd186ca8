/*
 * Paces frame presentation to wall-clock time by blocking the calling thread in waitForFrame.
 * realBaseUs and mediaBaseUs hold the wall-clock and media times of the last paced frame. Each
 * call advances both by the frame's step and sleeps until the wall clock reaches the new real
 * base.
 */
package quavivio;

public class SpeedController {
   private long mediaBaseUs = 0;
   private long realBaseUs = 0;
   private boolean firstFrame;
   private long frameDurationUs;

   public SpeedController() {
      this.mediaBaseUs = 0L;
      this.realBaseUs = 0L;
      this.frameDurationUs = 0L;
      this.firstFrame = true;
   }

   public void waitForFrame(long presentationTimeUs) {
      // The first call only anchors both clocks and returns at once; after reset, the next call
      // does the same.
      if (realBaseUs == 0) {
         realBaseUs = System.nanoTime() / 1000;
         mediaBaseUs = presentationTimeUs;
      } else {
         long realUs;
         if (firstFrame) {
            firstFrame = false;
            // Setting the media base 33333 µs back makes the second frame's step exactly 33333 µs.
            mediaBaseUs = presentationTimeUs - 33333L;
         }

         realUs = presentationTimeUs - mediaBaseUs;
         if (frameDurationUs != 0L) {
            // A rate set with setFrameRate overrides the timestamp gap, e.g. 25 fps gives
            // 1000000/25 = 40000 µs per frame.
            realUs = frameDurationUs;
         }

         if (realUs > 0L) {
            long tmp = 5000000L;
            // Steps over 10 s are cut to 5 s; zero or negative steps do not wait.
            if (realUs > 10000000L) {
               realUs = tmp;
            }
         } else {
            realUs = 0L;
         }

         long expectRealUs = realBaseUs + realUs;

         // Sleeps in slices of at most 0.5 s until within 100 µs of the target, e.g. 12345 µs left
         // sleeps 12 ms plus 345000 ns.
         for (long realNow = System.nanoTime() / 1000L;
              realNow < expectRealUs - 100L;
              realNow = System.nanoTime() / 1000L) {
            long delayUs = expectRealUs - realNow;
            long maxDelayUs = 500000L;
            if (delayUs > maxDelayUs) {
               delayUs = maxDelayUs;
            }

            try {
               Thread.sleep(delayUs / 1000L, (int)(delayUs % 1000L) * 1000);
            } catch (InterruptedException e) {
               Logger.errorWithThrowable("QuaviVio.SpeedControlUtil", "e = " + e.toString(), e);
            }
         }

         // The bases advance by the step rather than jumping to now, so a late frame shortens the
         // waits that follow.
         realBaseUs += realUs;
         mediaBaseUs += realUs;
      }

   }

   public void reset() {
      this.mediaBaseUs = 0L;
      this.realBaseUs = 0L;
   }

   public void setFrameRate(int frameRate) {
      if (frameRate <= 0) {
         return;
      }
      frameDurationUs = 1000000L / frameRate;
   }

}
