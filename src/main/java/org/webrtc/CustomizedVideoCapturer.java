/*
 * Turns frames from a supplied generator into a video source, with no camera involved. The
 * constructor checks the generator's size and rate and copies them along with its color format.
 * initialize stores the observer and creates a timer, and startCapture does nothing until that has
 * run. Each timer tick calls doCapture, which passes one generated frame to the observer.
 * stopCapture and dispose cancel the timer.
 */
package org.webrtc;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CustomizedVideoCapturer implements VideoCapturer {
    final private static String TAG = "CustomizedVideoCapturer";
    private CapturerObserver observer;
    private int width;
    private int height;
    private int fps;
    private int bitrate;
    private boolean initialized;
    private Timer capturingTimer;
    private ColorFormat colorFormat;

    private ICustomizedVideoFrameGenerator generator = null;

    public CustomizedVideoCapturer( ICustomizedVideoFrameGenerator generator) {
        if( generator == null ) {
            throw new RuntimeException( "Null generator");
        }
        else if( generator.getWidth() <= 0 || generator.getHeight() <= 0 ||
                generator.getFps() <= 0 ) {
            // A zero fps is rejected here because startCapture divides 1000 by fps.
            throw new RuntimeException( "Invalid parameters from generator.  width: "+ generator.getWidth() +
                " height: "+ generator.getHeight() + " fps: "+ generator.getFps());
        }

        this.generator = generator;
        width = generator.getWidth();
        height = generator.getHeight();
        fps = generator.getFps();
        colorFormat = generator.getColorFormat();

        initialized = false;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper,
                           Context applicationContext, CapturerObserver capturerObserver){
        observer = capturerObserver;
        Log.d("nzy","initialize, observer null? "+(observer==null));
        capturingTimer=new Timer();
        initialized = true;
    }


    /**
     * The requested size and rate are ignored in favour of the generator's. The period uses
     * integer division, so fps 30 gives 33 ms, about 30.3 frames per second. An fps above 1000
     * gives a period of 0, which Timer rejects.
     */
    @Override
    public void startCapture(int width, int height, int framerate){
        if( !initialized ){
            return;
        }
        // Pull one frame from the generator every 1000/fps milliseconds.
        capturingTimer.schedule(new TimerTask(){
            @Override
            public void run(){
                doCapture();
            }
        },0,1000/fps);
    }

    /**
     * Runs on the timer thread. The millisecond clock is converted to nanoseconds, and the frame
     * is sent with rotation 0.
     */
    final void doCapture(){
        long cptTimeNs= TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
        byte[] capturedData;
        if( generator != null ) {
            capturedData = generator.generateNextFrame();
        }
        else {
            throw new RuntimeException( "Generator not initialized");
        }
        observer.onByteBufferFrameCaptured(capturedData,width,height,0,cptTimeNs,colorFormat);
    }

    @Override
    public void stopCapture(){
        // A cancelled Timer cannot be scheduled again, so restarting needs initialize to create a
        // new one.
        if( capturingTimer != null ) {
            capturingTimer.cancel();
        }
    }
    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // No-op: the format is fixed by the generator.
    }
    @Override
    public void dispose() {
        if( capturingTimer != null ) {
            capturingTimer.cancel();
        }
        if( generator != null ) {
            generator = null;
        }
        // startCapture now returns early until initialize runs again.
        initialized = false;
    }
    @Override
    public boolean isScreencast() {
        return false;
    }
}
