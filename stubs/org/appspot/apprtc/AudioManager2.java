package org.appspot.apprtc;

import android.content.Context;
import android.media.AudioManager;

import com.renvaza.bean.AudioDevice;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the AppRTC audio manager that the RTC SDK carries (not served): puts the phone's
 * audio in call mode while a call runs and routes it to the speaker or the earpiece.
 */
public class AudioManager2 {
    /** Told when the chosen or the available audio devices change. */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private final AudioManagerEvents events;
    private int savedMode = AudioManager.MODE_NORMAL;
    private boolean savedSpeakerphone;
    private boolean savedMicMute;
    private boolean running;
    private boolean calledFromUser;
    private AudioDevice selected = AudioDevice.SPEAKER_PHONE;

    private AudioManager2(Context context, AudioManagerEvents events) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.events = events;
    }

    public static AudioManager2 create(Context context, boolean useProximitySensor, AudioManagerEvents events) {
        return new AudioManager2(context, events);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedMicMute = audioManager.isMicrophoneMute();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        selectAudioDevice(selected);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicMute);
        audioManager.setMode(savedMode);
    }

    /** Call (VoIP) mode: the phone's audio is in communication mode while the call runs. */
    public void enableVoIPMode() {
        if (running) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** Media mode: the call's audio plays as media (normal mode). */
    public void disableVoIPMode() {
        if (running) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /** Starts or stops managing the call's audio. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            start();
        } else {
            stop();
        }
    }

    public void setMicrophoneMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }

    public void selectAudioDevice(AudioDevice device) {
        selected = device;
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        if (events != null) {
            Set<AudioDevice> available = Collections.unmodifiableSet(EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE));
            events.onAudioDeviceChanged(device, available);
        }
    }

    /** Whether the last route change was asked for by the user rather than by the SDK. */
    public void setCalledFromUser(boolean calledFromUser) {
        this.calledFromUser = calledFromUser;
    }
}
