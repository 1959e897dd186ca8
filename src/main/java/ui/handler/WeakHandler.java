/*
 * Android Handler that holds its target only weakly and forwards each message to dispatch while
 * the target is still reachable, silently dropping messages once it has been collected.
 */
package ui.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
	private WeakReference<T> reference = null;

	public WeakHandler(T target) {
		reference = new WeakReference<T>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		T target = reference.get();
		if(target != null)  {
			dispatch(target, msg);
		}
	}
	
	public abstract void dispatch(T target, Message msg);
}
