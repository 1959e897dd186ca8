/*
 * Wraps each certificate endpoint in a newly built request object, attaches that call's
 * parameters, and hands back the request's execute() stream. No state is kept between calls, so
 * the methods can be called in any order. Reads use GetRequest, the manual-certificate and check
 * calls use LiveRequest, and the identity photo goes through PostFileRequest so that a progress
 * listener can follow the upload. Every request gets an anonymous ResultType subclass, whose
 * supertype keeps the full generic response type that erasure would otherwise drop.
 */
package com.velreren.live.push.ui.certificate.datasource.datasource

import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo
import com.velreren.live.push.ui.certificate.data.ArtificialData
import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.request.LiveRequest
import com.velreren.live.push.ui.net.request.PostFileRequest
import com.velreren.live.push.ui.net.request.ProgressRequestBody
import io.reactivex.Observable
import java.io.File

class CertificateDataSource : ICertificateDataSource {

    /**
     * Sends one image file together with an extParams string, and reports upload progress to the
     * given listener.
     */
    override fun uploadIdentity(
        files: File,
        extParams: String,
        listener: ProgressRequestBody.Listener
    ): Observable<LiveResult<Void>> {
        // This path is relative, while every other call in this class passes a full URL.
        val request = PostFileRequest<LiveResult<Void>>(
            "v1/upload/identity",
            object : ResultType<LiveResult<Void>>() {})
        // The part is always named "files" and labelled image/jpeg, whatever the file's actual
        // format.
        request.addFile("files", "image/jpeg", files)
        request.addParam("extParams", extParams)
        // The listener has to be attached before execute(), because the returned stream carries
        // the request as it is configured at that point.
        request.addListener(listener)
        return request.execute()
    }

    override fun getPartnerList(): Observable<LiveResult<List<PartnerListData>>> {
        val request = GetRequest<LiveResult<List<PartnerListData>>>(
            "https://live-api.example/v1/certificate/partnerList",
            object : ResultType<LiveResult<List<PartnerListData>>>() {})
        return request.execute()
    }

    override fun getPartnerStatus(partnerId: String): Observable<LiveResult<PartnerStatus>> {
        val request = GetRequest<LiveResult<PartnerStatus>>(
            "https://live-api.example/v1/certificate/partnerStatus",
            object : ResultType<LiveResult<PartnerStatus>>() {})
        request.addParam("partnerId", partnerId)
        return request.execute()
    }

    /**
     * The three personal fields are nullable and are passed to addParam unchanged; this class
     * decides nothing about leaving out null values.
     */
    override fun artificialCertificate(
        partnerId: String,
        realName: String?,
        phoneNo: String?,
        identifyNo: String?
    ): Observable<LiveResult<ArtificialData>> {
        val request = LiveRequest<LiveResult<ArtificialData>>(
            "https://live-api.example/v1/certificate/artificial",
            object : ResultType<LiveResult<ArtificialData>>() {})
        request.addParam("partnerId", partnerId)
        request.addParam("realName", realName)
        request.addParam("phoneNo", phoneNo)
        request.addParam("identifyNo", identifyNo)
        return request.execute()
    }

    /**
     * Unlike artificialCertificate, this call needs both the name and the ID number to be
     * non-null.
     */
    override fun verifyIdCard(
        partnerId: String,
        realName: String,
        identifyNo: String
    ): Observable<LiveResult<Void>> {
        val request = LiveRequest<LiveResult<Void>>(
            "https://live-api.example/v1/certificate/check",
            object : ResultType<LiveResult<Void>>() {})
        request.addParam("partnerId", partnerId)
        request.addParam("realName", realName)
        request.addParam("identifyNo", identifyNo)
        return request.execute()
    }

    /**
     * The numeric key is the only input and is sent as the "key" query parameter.
     */
    override fun getAnchorIdCardPhoto(key: Int): Observable<LiveResult<String>> {
        val request = GetRequest<LiveResult<String>>(
            "https://live-api.example/v1/certificate/identity",
            object : ResultType<LiveResult<String>>() {})
        request.addParam("key", key)
        return request.execute()
    }

    override fun getAnchorSensitiveInfo(): Observable<LiveResult<AnchorSensitiveInfo>> {
        val request = GetRequest<LiveResult<AnchorSensitiveInfo>>(
            "https://live-api.example/v1/certificate/sensitive/info",
            object : ResultType<LiveResult<AnchorSensitiveInfo>>() {})
        return request.execute()
    }
}
