/*
 * Builds the JSON strings that describe a programme broadcast for camera or screen recording. Each
 * public builder starts from the shared programme fields plus rtcParameters. It then attaches a
 * recordConfig chosen by LiveMode and nests an extraProgrammeInfo object pairing the current
 * programme with the next one. The record config comes from the business callback registered with
 * QYLiveTool when that returns non-empty text, and otherwise from fixed defaults.
 * savedProgrammeInfo is process-wide state held on this singleton object.
 */
package com.velreren.live.push.ui.programme

import android.text.TextUtils
import com.google.gson.JsonObject
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.utils.JSONUtils

object ProgrammeLiveManager {
    var savedProgrammeInfo: ProgrammeDetailInfo? = null


    /**
     * Returns a new object holding the programme's descriptive fields. rtcParameters is added as
     * given, so a null value is stored as a JSON null by Gson's addProperty.
     */
    private fun buildCommonInfo(programmeDetail: ProgrammeDetailInfo, rtcParameters: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("title", programmeDetail.title)
        jsonObject.addProperty("categoryId", programmeDetail.categoryId)
        jsonObject.addProperty("subCategoryId", programmeDetail.subCategoryId)
        jsonObject.addProperty("categoryName", programmeDetail.categoryName)
        jsonObject.addProperty("subCategoryName", programmeDetail.subCategoryName)
        jsonObject.addProperty("description", programmeDetail.description)
        jsonObject.addProperty("rtcParameters", rtcParameters)
        return jsonObject
    }

    /**
     * Mutates parentJson in place. It adds the current programme's track id, end time and title,
     * and the next programme's start time and title, all under the single extraProgrammeInfo key.
     */
    private fun addExtraProgrammeInfo(parentJson: JsonObject, programmeDetail: ProgrammeDetailInfo, nextProgrammeDetail: ProgrammeDetailInfo) {
        val extraProgrammeInfo = JsonObject()
        extraProgrammeInfo.addProperty("currentProgrammeLiveTrackId", programmeDetail.liveTrackId)
        extraProgrammeInfo.addProperty("currentProgrammeEndTime", programmeDetail.previewStopTime)
        extraProgrammeInfo.addProperty("currentProgrammeTitle", programmeDetail.title)

        extraProgrammeInfo.addProperty("nextProgrammeStartTime", nextProgrammeDetail.previewStartTime)
        extraProgrammeInfo.addProperty("nextProgrammeTitle", nextProgrammeDetail.title)

        parentJson.add("extraProgrammeInfo", extraProgrammeInfo)
    }

    fun buildCameraRecordInfo(currentProgramme: ProgrammeDetailInfo, nextProgramme: ProgrammeDetailInfo?, rtcParameters: String?): String {
        val jsonObject = buildCommonInfo(currentProgramme, rtcParameters)
        jsonObject.add("recordConfig", getTargetLiveConfig(LiveMode.CAMERA))

        // Without a next programme, the next-programme fields are read from a newly constructed
        // ProgrammeDetailInfo, so the keys are still written.
        addExtraProgrammeInfo(jsonObject, currentProgramme, nextProgramme ?: ProgrammeDetailInfo())

        LogUtils.d("ssssxj", "camera record info = $jsonObject")
        return jsonObject.toString()
    }

    fun buildScreenRecordInfo(currentProgramme: ProgrammeDetailInfo, nextProgramme: ProgrammeDetailInfo?, rtcParameters: String?): String {
        val jsonObject = buildCommonInfo(currentProgramme, rtcParameters)
        jsonObject.add("recordConfig", getTargetLiveConfig(LiveMode.SCREEN))

        addExtraProgrammeInfo(jsonObject, currentProgramme, nextProgramme ?: ProgrammeDetailInfo())

        LogUtils.d("ssssxj", "screen record info = $jsonObject")
        return jsonObject.toString()
    }

    /**
     * A non-empty string from the callback is parsed as the whole recordConfig object. A missing
     * callback or an empty result falls back to the defaults, which are rebuilt on every call.
     */
    private fun getTargetLiveConfig(liveMode: LiveMode): JsonObject {
        val config = QYLiveTool.getBusinessCallback()?.getTargetLiveConfig(liveMode) ?: ""
        if (!TextUtils.isEmpty(config)) {
            return JSONUtils.parseJSONObject(config, JsonObject::class.java)!!
        }
        return getDefaultRecordConfig()
    }

    private fun getDefaultRecordConfig(): JsonObject {
        val recordConfig = JsonObject()
        recordConfig.addProperty("width", 1280)
        recordConfig.addProperty("height", 720)
        recordConfig.addProperty("bitrate", 2000)
        recordConfig.addProperty("frameRate", 30)
        recordConfig.addProperty("minBitrate", 800)
        return recordConfig
    }

    private fun saveProgrammeInfo(programmeInfo: ProgrammeDetailInfo?) {
        savedProgrammeInfo = programmeInfo
    }
}
