/*
 * Declares a TAG constant that is private to this file.
 */
package com.velreren.game.live.watchtogether

private const val TAG = "TopLayoutView"
