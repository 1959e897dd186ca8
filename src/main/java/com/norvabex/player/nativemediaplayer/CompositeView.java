/*
 * Hosts a video SurfaceView inside a caller-supplied FrameLayout and reports that surface's
 * lifecycle to native code, tagged with the instance id. SetFrameLayout and SetOverlayPos post
 * messages to a Handler on the main looper: message 0 attaches the view, message 1 updates the
 * overlay and message 2 detaches the view. View creation, insertion and removal therefore run on
 * the UI thread. The surface callbacks update the static surface_state and videoin_surface under
 * the shared static lock, and GetSurface hands the surface out only while that state says it
 * exists. overlay_rect and video_rect are allocated only when message 0 attaches a container.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeView implements SurfaceHolder.Callback
{
	/**
	 * Class-wide lock shared by every instance; it serialises attach, detach and the surface
	 * created and destroyed callbacks.
	 */
	static Object lock = new Object();
	Context context_ = null;
	/**
	 * Overlay corners as x1, y1, x2, y2, reset to all -1 on each attach and then filled by
	 * SetOverlayPos.
	 */
	int[] overlay_rect = null;
	/**
	 * Static, so every instance shares it and each constructor replaces it; messages posted by any
	 * instance reach the handler built by the most recently constructed one.
	 */
	private static Handler myhandler = null;
	SurfaceHolder.Callback surface_callback = null;
	private final long m_id;
	private final String TAG = "CompositeView";
	/**
	 * Child slot the video SurfaceView occupies in the container, directly after the child at
	 * index 0.
	 */
	private final int VIDEOIN_VIEW_INDEX = 1;	

	/**
	 * The cast throws ClassCastException for objects that are not a Surface, and surfaceCreated
	 * and surfaceDestroyed later overwrite this value.
	 */
	public void SetVideoSurface(Object o) {
		videoin_surface = (Surface)o;
	}
	
	/**
	 * Compares references, so passing the same container again posts nothing; a non-null container
	 * queues attach (message 0) and null queues detach (message 2), both handled later on the main
	 * thread.
	 */
	public void SetFrameLayout(Object o) {
		if (layout_container == (FrameLayout)o)
			return;
		layout_container =(FrameLayout)o;
		
		if (o != null)
			myhandler.sendEmptyMessage(0);
		else
			myhandler.sendEmptyMessage(2);
	}
	
	/**
	 * Records the new width and height only once the SurfaceView exists, then calls resizeOverlay
	 * on the calling thread rather than through the handler.
	 */
	public synchronized void SetSize(int w, int h) {
		Log.i(TAG, "SetSize resizeoverlay width = " + w + ", height = " + h);

		if (videoin_surfaceview != null) {
			video_rect[0] = w;
			video_rect[1] = h;
			resizeOverlay();
		}
	}
	
	/**
	 * Expects JSON such as {"overlay1":{"x1":10,"y1":20,"x2":300,"y2":200}}; an x1 of -1 or less
	 * leaves the stored rectangle unchanged, and parse errors are printed and swallowed.
	 */
	public synchronized void SetOverlayPos(String json_string) {
		Log.i(TAG, "SetOverlayPos " + json_string);
		try {
			JSONObject json = new JSONObject(json_string);
			JSONObject overlay1_json = json.getJSONObject(new String("overlay1"));
			int overlay1_x1 = overlay1_json.getInt(new String("x1"));
			if (overlay1_x1 > -1) {
				int overlay1_y1 = overlay1_json.getInt(new String("y1"));
				int overlay1_x2 = overlay1_json.getInt(new String("x2"));
				int overlay1_y2 = overlay1_json.getInt(new String("y2"));
				overlay_rect[0] = overlay1_x1;
				overlay_rect[1] = overlay1_y1;
				overlay_rect[2] = overlay1_x2;
				overlay_rect[3] = overlay1_y2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted even when parsing failed, so the main thread re-runs resizeOverlay after every
		// call.
		myhandler.sendEmptyMessage(1);
	}	

	public CompositeView(Context context, long id) {
		context_ = context;
		surface_callback = this;
		videoin_surface = null;
		videoin_surfaceview = null;
		m_id = id; 
		Looper.getMainLooper();
		// Bound to the main looper, so the view work below runs on the UI thread whichever thread
		// called the setters.
		myhandler =new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
            Log.i(TAG, "has message "+msg.what);
            switch(msg.what) {
	            case 0:
					synchronized(lock) {
						Log.i(TAG, "enter set layout container");
						if (layout_container != null) {
							if (original_container != null)
								Log.w(TAG, "old framelayout maybe not null.");
							// A view is built or adopted only when none is held, so repeating
							// attach does not register a second callback.
							if (videoin_surfaceview == null) {
								// An existing child at index 1 is reused as the video view (cast
								// to SurfaceView); otherwise a new one is created, and addView at
								// index 1 needs the container to already hold a child at index 0.
								if (layout_container.getChildAt(VIDEOIN_VIEW_INDEX) == null) {
									videoin_surfaceview = new SurfaceView(context_);
									videoin_surfaceview.setZOrderMediaOverlay(true);
									layout_container.addView(videoin_surfaceview, VIDEOIN_VIEW_INDEX, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
									videoin_surfaceview.setVisibility(View.VISIBLE);
								} else {
									videoin_surfaceview = (SurfaceView)layout_container.getChildAt(VIDEOIN_VIEW_INDEX);
								}
								if (surface_callback != null)
									Log.i(TAG, "addcallback " + videoin_surfaceview.getHolder());
								// Registering this object routes surfaceCreated, surfaceChanged
								// and surfaceDestroyed for this holder to the methods below.
								videoin_surfaceview.getHolder().addCallback(surface_callback);
							}
							// The surface may not be valid yet; GetSurface checks surface_state
							// before handing it out.
							videoin_surface = videoin_surfaceview.getHolder().getSurface();
							
							// Each attach resets all four overlay slots to -1 and seeds the video
							// size from the container, whose width and height are 0 until it has
							// been laid out.
							overlay_rect = new int[4];
							for (int i = 0; i < 4; i++)
								overlay_rect[i] = -1;
							video_rect = new int[2];
							video_rect[0] = layout_container.getWidth();
							video_rect[1] = layout_container.getHeight();
						}
						// Remembers which container holds the view, so that detach removes it from
						// there even after layout_container has become null.
						original_container = layout_container;
						Log.i(TAG, "exit set layout container");
					}

					break;
				case 1:
					resizeOverlay();
					break;
				case 2:
					synchronized(lock) {
						Log.i(TAG, "enter setnull");
						
						if (layout_container != null)
							Log.w(TAG, "current framelayout maybe not null.");
						if (videoin_surfaceview != null && original_container != null) {
						        // Removing the callback before the child means the view's removal
						        // does not call surfaceDestroyed on this object.
						        videoin_surfaceview.getHolder().removeCallback(surface_callback);
							original_container.removeViewAt(VIDEOIN_VIEW_INDEX);
							videoin_surfaceview = null;
						}
						original_container = layout_container;
						
						Log.i(TAG, "exit setnull11");
					}
					break;
			}}
		};
	}
	
	public Surface GetSurface(int type) {
		Log.i(TAG, "GetSurface type = " + type + ", videoin_surface = " + videoin_surface + ", surface_state = " + surface_state);
		// Gives null unless surfaceCreated ran after any surfaceDestroyed (state 1); the state is
		// 0 before any callback and 2 after destruction. Types 0 and 1 both return the same video
		// surface, and any other type returns null.
		if (surface_state != 1)
			return null;
		if (type == 0) 
			return videoin_surface;
		else if (type == 1)
			return videoin_surface;
		return null;
	}	
	
	/**
	 * Native code is told first and the state becomes 1 afterwards, so GetSurface does not hand
	 * out the surface until native code has handled creation.
	 */
	private void syncsurfaceCreated(SurfaceHolder holder) {
		_surfaceCreated(holder, m_id);
		surface_state = 1;
	}
		
	private void syncsurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		_surfaceChanged(holder, format, w, h, m_id);
	}

	private void syncsurfaceDestroyed(SurfaceHolder holder) {
		_surfaceDestroyed(holder, m_id);
		surface_state = 2;
	}
		
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated " + holder);
		// Requests a 32-bit RGBA buffer format before native code receives the holder.
		holder.setFormat(PixelFormat.RGBA_8888);
		synchronized(lock) {
			syncsurfaceCreated(holder);
			videoin_surface = holder.getSurface();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.i(TAG, "surfaceChanged w = " + w+ ", h = " + h + " ,  " + holder);
		// Not taken under the lock, unlike create and destroy.
		syncsurfaceChanged(holder, format, w, h);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed enter" + holder + ", visible = " + videoin_surfaceview.getVisibility());
		synchronized(lock) {
			syncsurfaceDestroyed(holder);
			videoin_surface = null;
		}
		Log.i(TAG, "surfaceDestroyed exit " + holder + ", visible = " + videoin_surfaceview.getVisibility());
	}
	
	/**
	 * Native hooks receive the holder plus m_id so native code can tell instances apart.
	 */
	native void _surfaceCreated(SurfaceHolder holder, long id);
	native void _surfaceChanged(SurfaceHolder holder, int format, int w, int h, long id);
	native void _surfaceDestroyed(SurfaceHolder holder, long id);
	
	final void resizeOverlay() {
	}

	/**
	 * Width then height of the video area.
	 */
	int[] video_rect;
	/**
	 * Container most recently passed to SetFrameLayout; null after a detach request.
	 */
	FrameLayout layout_container = null;
	SurfaceView videoin_surfaceview = null;
	private volatile static int surface_state;
	FrameLayout original_container = null;
	private volatile long main_thread_id_ = 0;
	/**
	 * Volatile because GetSurface may read it on another thread while the callbacks write it.
	 */
	volatile Surface videoin_surface = null;
}
