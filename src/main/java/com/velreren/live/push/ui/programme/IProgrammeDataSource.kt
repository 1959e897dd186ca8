/*
 * Declares the two network calls for a studio's programme data: loading the programme list and
 * updating one track's preview stop time, each returning an Observable of a LiveResult.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo

import io.reactivex.Observable

interface IProgrammeDataSource {
    fun getProgrammeListData(liveStudioId: Long): Observable<LiveResult<List<ProgrammeDetailInfo>>>
    fun updateProgrammeData(
        liveStudioId: Long,
        liveTrackId: Long,
        previewStopTime: Long,
    ): Observable<LiveResult<Void>>
}
