/*
 * Further callbacks for session ids, quality updates, live show start and end, an opened etherpad
 * and telephone call state changes.
 */
package com.renvaza.api;

public abstract interface RTCGroupCallManager$ExtraListener
{
	public abstract void onEtherpadOpened();

	public abstract void onGotSessionId(String sessionId, int type);

	public abstract void onLiveShowEnded();

	public abstract void onLiveShowStarted();

	public abstract void onQualityUpdate(int quality);

	public abstract void onTelephoneCallStateChanged(int state);
}
