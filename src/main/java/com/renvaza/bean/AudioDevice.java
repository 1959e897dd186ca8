/*
 * Enumerates four audio routes: speakerphone, wired headset, earpiece and Bluetooth.
 */
package com.renvaza.bean;

public enum AudioDevice {
	SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH
}
