/*
 * Holds the current and next programme's times, titles and track id, defaulting to zero or empty.
 */
package com.velreren.live.push.ui.programme.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Generates the Parcelable implementation so instances fit in Bundles.
 */
@Parcelize
data class ExtraProgrammeInfo(
    var currentProgrammeLiveTrackId: Long = 0,
    var currentProgrammeEndTime: Long = 0,
    var nextProgrammeStartTime: Long = 0,
    var nextProgrammeTitle: String = "",
    var currentProgrammeTitle: String = ""
) : Parcelable
