package com.velreren.game.live.watchtogether

private const val TAG = "WatchTogetherActivity"

/**
 * A public key that other files in this package can use.
 */
const val KEY_MIRRORED = "key_mirrored"
