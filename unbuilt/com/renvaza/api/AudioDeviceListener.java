/*
 * Relays audio device changes from the b_2 callback onto the manager's UI thread, where
 * AudioDeviceNotifyRunnable delivers them to the base listener.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.appspot.apprtc.b_2;

class AudioDeviceListener
	implements b_2
{
	final RTCGroupCallManager manager;

	AudioDeviceListener(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void onAudioDeviceChanged(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice)
	{
		this.manager.runOnUiThread(new AudioDeviceNotifyRunnable(this, availableAudioDevices, selectedAudioDevice));
	}
}
