package com.velreren.game.live.constant

import android.app.Activity
import app.request.AppContextHolder
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode

/**
 * Files, keys and result codes of the silent-liveness screen. The licence and the models are
 * copied out of the app's assets into modelDir; the result data and the face image are written
 * beside them.
 */
object LivenessConstants {

    /** The liveness SDK's credentials: none ship with the app. */
    const val apiKey = ""
    const val apiSecret = ""

    const val licenseFile = "liveness.lic"
    const val detectionModel = "liveness_detection.model"
    const val alignmentModel = "liveness_alignment.model"
    const val frameSelectorModel = "liveness_frame_selector.model"
    const val antiSpoofingModel = "liveness_anti_spoofing.model"

    val modelDir: String
        get() = AppContextHolder.getContext().filesDir.absolutePath + "/liveness/"
    val dataFilePath: String
        get() = modelDir + "liveness_result.dat"
    val imageFilePath: String
        get() = modelDir + "liveness_face.jpg"

    const val keyIsFail = "liveness_is_fail"
    const val keyFaceRect = "liveness_face_rect"
    const val keyErrorMessage = "liveness_error_message"

    const val resultCancelled = Activity.RESULT_CANCELED
    const val resultError = Activity.RESULT_FIRST_USER
    const val resultNoNetwork = Activity.RESULT_FIRST_USER + 1

    /** Each SDK failure comes back as its own result code, after the two above. */
    fun resultCodeOf(code: ResultCode): Int = resultNoNetwork + 1 + code.ordinal
}
