/*
 * Delivers one audio device change, captured when it was posted, to the manager's base listener on
 * the UI thread.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

class AudioDeviceNotifyRunnable
	implements Runnable
{
	final AudioDeviceListener parent;
	final Set<AudioDevice> availableAudioDevices;
	final AudioDevice selectedAudioDevice;

	AudioDeviceNotifyRunnable(AudioDeviceListener parent, Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice)
	{
		this.parent = parent;
		this.availableAudioDevices = availableAudioDevices;
		this.selectedAudioDevice = selectedAudioDevice;
	}

	public void run()
	{
		// The listener is read when this runs, not when it was posted, so a listener cleared in
		// between gets nothing.
		if (this.parent.manager.baseListener != null)
			this.parent.manager.baseListener.onAudioDeviceChanged(this.availableAudioDevices, this.selectedAudioDevice);
	}
}
