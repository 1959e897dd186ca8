/*
 * Declares the certificate operations that presenters call, with each response typed as a
 * LiveResult around its payload; Void marks calls whose success matters and whose body does not.
 */
package com.velreren.live.push.ui.certificate.datasource.datasource

import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo
import com.velreren.live.push.ui.certificate.data.ArtificialData
import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.request.ProgressRequestBody
import io.reactivex.Observable
import java.io.File

/**
 * Certificate network calls. Each returns a Observable stream wrapping a LiveResult, so callers decide
 * when to run it.
 */
interface ICertificateDataSource {

    fun getPartnerList(): Observable<LiveResult<List<PartnerListData>>>

    /**
     * The listener gets progress callbacks while the file uploads, and the result carries no data.
     */
    fun uploadIdentity(
        files: File,
        extParams: String,
        listener: ProgressRequestBody.Listener
    ): Observable<LiveResult<Void>>

    fun getPartnerStatus(partnerId: String): Observable<LiveResult<PartnerStatus>>

    /**
     * Only partnerId is required; the name, phone and ID number may be null.
     */
    fun artificialCertificate(
        partnerId: String,
        realName: String?,
        phoneNo: String?,
        identifyNo: String?
    ): Observable<LiveResult<ArtificialData>>

    /**
     * All three arguments are required, and the result carries no payload.
     */
    fun verifyIdCard(
        partnerId: String,
        realName: String,
        identifyNo: String
    ): Observable<LiveResult<Void>>

    /**
     * Returns a string payload chosen by the integer key.
     */
    fun getAnchorIdCardPhoto(key: Int): Observable<LiveResult<String>>

    fun getAnchorSensitiveInfo(): Observable<LiveResult<AnchorSensitiveInfo>>
}
