/*
 * Receives callbacks from the native engine and passes glyph requests, clicks, shown bullets and
 * drops to the shared BulletCache. It also keeps started, stopping and stopped flags that
 * BulletEngine reads to gate native calls: onStart sets started, setEngineStopping marks a stop in
 * progress, and onStop clears started and wakes waitEngineStop through mWaitLock.
 */
package com.velreren.danmaku.bullet;

import com.velreren.danmaku.danmaku.util.DanmakuLogger;

public class BulletEngineHandler implements BulletTag {
	private BulletCache mBulletQueue;
	private static final String TAG = "[glEngine]";
	private final Object mWaitLock = new Object();
	/**
	 * Volatile so reads outside mWaitLock still see the latest write.
	 */
	private volatile boolean mEngineStopped = false;
	private volatile  boolean mEngineStarted = false;
	private volatile  boolean mEngineStopping = false;


	public boolean  isEngineStarted() {
		return mEngineStarted;
	}

	public boolean isEngineStopping() {
		return mEngineStopping;
	}

	public BulletEngineHandler(BulletCache queue) {
		mBulletQueue = queue;
	}
	
	@Override
	public CharDescription getCharBitmap(int code) {
		CharDescription d = null;
		if (mBulletQueue != null) {
			d = mBulletQueue.getCharDescription(code);
		}
		return d;
	}

	@Override
	public void onClick(long id, int x, String name) {
		if (mBulletQueue != null) {
			mBulletQueue.setClickResult(String.valueOf(id), x, name);
		}
	}

	@Override
	public void onDanmakuShow(String id) {
		if (mBulletQueue != null) {
			mBulletQueue.notifyBulletShown(id);
		}
	}

	/**
	 * Removes the bullet by its id as a string, the same key BulletEngine uses.
	 */
	@Override
	public void onDrop(long id) {
		if (mBulletQueue != null) {
			mBulletQueue.removeBullet(String.valueOf(id));
		}
	}

	@Override
	public void onError(int errCode) {
		DanmakuLogger.error(TAG, "engine error code: " +errCode);
	}

	@Override
	public void onLowFps(float fps) {
	}

	@Override
	public void onNonfluency(int interval) {
	}

	@Override
	public void onSleep() {
		DanmakuLogger.debug(TAG, "engine sleep");
	}

	@Override
	public void onStart() {
		mEngineStopped = false;
		mEngineStopping = false;
		mEngineStarted = true;
		DanmakuLogger.debug(TAG, "engine started");
	}

	@Override
	public void onStop() {
		synchronized (mWaitLock) {
			mEngineStarted = false;
			mEngineStopped = true;
			// Stopping stays true after the stop, so guards keep rejecting calls until the next
			// onStart.
			mEngineStopping = true;
			// The flag is set under the lock before notify, so waitEngineStop either sees it or is
			// woken.
			mWaitLock.notify();
		}
		DanmakuLogger.debug(TAG, "engine stopped");
	}

	@Override
	public void onWakeUp() {
		DanmakuLogger.debug(TAG, "engine wakeup");
	}

	public void sendLog(int level, String log) {
		DanmakuLogger.log(level, TAG, "EngineLog: %s", log);
	}

	public void setEngineStopping(boolean isStopping) {
		this.mEngineStopping = isStopping;
	}

	public void waitEngineStop() {
		synchronized (mWaitLock) {
			if (!mEngineStopped) {
				try {
					// Bounded to 1 s; an interrupt is only printed.
					mWaitLock.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
