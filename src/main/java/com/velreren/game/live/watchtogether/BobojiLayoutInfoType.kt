/*
 * Captures the nullable BobojiLayoutInfo type so Gson can parse it despite erasure.
 */
package com.velreren.game.live.watchtogether

import com.google.gson.reflect.TypeToken
import com.velreren.live.push.ui.net.data.BobojiLayoutInfo

internal class BobojiLayoutInfoType : TypeToken<BobojiLayoutInfo?>()
