/*
 * Builds the network requests behind IProgrammeDataSource. Each method creates a request with its
 * endpoint and an anonymous ResultType subclass, adds the ids as named parameters and returns the
 * Observable from execute.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.request.LiveRequest
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo

import io.reactivex.Observable

class ProgrammeDataSource : IProgrammeDataSource {

    override fun getProgrammeListData(liveStudioId: Long): Observable<LiveResult<List<ProgrammeDetailInfo>>> {
        val request = GetRequest("https://api.example/v1/live/programme/list",
            object : ResultType<LiveResult<List<ProgrammeDetailInfo>>>() {})
        request.addParam("liveStudioId", liveStudioId)
        return request.execute()
    }

    override fun updateProgrammeData(
        liveStudioId: Long,
        liveTrackId: Long,
        previewStopTime: Long,
    ): Observable<LiveResult<Void>> {
        // Unlike the list call, this uses LiveRequest and sends the studio id, track id and
        // preview stop time.
        val request = LiveRequest("https://api.example/v1/live/programme/update",
            object : ResultType<LiveResult<Void>>() {})
        request.addParam("liveStudioId", liveStudioId)
        request.addParam("liveTrackId", liveTrackId)
        request.addParam("previewStopTime", previewStopTime)
        return request.execute()
    }
}
