/*
 * Captures the nullable GiftStickerBean type so Gson can parse it despite erasure.
 */
package com.velreren.game.live.watchtogether

import com.google.gson.reflect.TypeToken
import com.velreren.game.live.watchtogether.giftsticker.GiftStickerBean

internal class GiftStickerBeanType : TypeToken<GiftStickerBean?>()
