/*
 * Generic Retrofit service that carries every request. Callers pass the relative path, headers and
 * parameters, and each method returns the raw ResponseBody as an Observable for later parsing.
 */
package com.velreren.live.push.ui.net.http

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Keeps Kotlin from emitting wildcard types for the Map and List parameters, so Retrofit sees
 * plain generic types when it reads the signatures.
 */
@JvmSuppressWildcards
interface BaseApiService {

    @POST("{url}")
    fun executeBodyPost(
        @Path("url", encoded = true) url: String,
        @HeaderMap headers: Map<String, Any>,
        @Body body: RequestBody
    ): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("{url}")
    fun executePost(
        @Path("url", encoded = true) url: String,
        @HeaderMap headers: Map<String, Any>,
        @FieldMap fields: Map<String, Any>
    ): Observable<ResponseBody>

    /**
     * With encoded set, Retrofit inserts the path and the query values without escaping them, so
     * callers must pass text that is already encoded.
     */
    @GET("{url}")
    fun executeGet(
        @Path("url", encoded = true) url: String,
        @HeaderMap headers: Map<String, Any>,
        @QueryMap(encoded = true) queries: Map<String, Any>
    ): Observable<ResponseBody>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>


    @Multipart
    @POST("{url}")
    fun uploadFiles(
        @Path("url", encoded = true) url: String,
        @HeaderMap headers: Map<String, Any>,
        @Part parts: List<MultipartBody.Part>
    ): Observable<ResponseBody>


    /**
     * Here Retrofit escapes url, and the part name embeds a filename so the single body is sent as
     * image.jpg.
     */
    @Multipart
    @POST("{url}")
    fun uploadFile(
        @Path("url") url: String,
        @Part("image\"; filename=\"image.jpg") description: RequestBody
    ): Observable<ResponseBody>
}
