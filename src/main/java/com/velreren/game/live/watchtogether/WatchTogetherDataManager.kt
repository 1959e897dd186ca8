package com.velreren.game.live.watchtogether

private const val TAG = "WatchTogetherDataManager"
/**
 * The upper bound for the recorder volume.
 */
const val MAX_RECORDER_VOLUME = 100
const val DEFAULT_AUDIO_PLAYER_VOLUME = 100
const val DEFAULT_DIANBO_AUDIO_PLAYER_VOLUME = 30
const val SHARED_PREFERENCE_ADJUSTSTARVOLUME = "adjustStarVolume"
