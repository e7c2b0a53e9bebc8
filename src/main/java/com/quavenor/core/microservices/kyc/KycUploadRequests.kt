/*
 * Starts KYC proof-of-identity and proof-of-address documents and uploads proof-of-address files.
 * The two init calls build a small JSON body, wrap it with buildPostRequest against the KYC base
 * URL, and send it through Http.execute. Their mappers parse the reply with JsonProvider. Upload
 * sends a multipart form to a URL keyed by the document uuid. Every mapper calls
 * AppConfig.ensureInitialized before parsing.
 */
package com.quavenor.core.microservices.kyc


import com.quavenor.core.connect.http.Http
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.microservices.kyc.response.document.NewDocumentResponse
import com.quavenor.core.microservices.kyc.response.document.PoiSidesResponse
import com.quavenor.core.microservices.kyc.response.document.UploadResponse

import io.reactivex.Single
import java.io.InputStream

import ob.AppConfig

import json.JsonProvider

import kycapi.KycUploadApi

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import requestbody.InputStreamRequestBody

object KycUploadRequests : KycUploadApi {

    override fun initPoiDocument(countryId: Long, type: DocumentType): Single<PoiSidesResponse> {
        // The body is built by string template: countryId 12 gives {"country_id": 12, "doc_type":
        // "<server value>"}.
        val data = "{\"country_id\": $countryId, \"doc_type\": \"${type.serverValue()}\"}"
        return Http.execute(
            buildPostRequest(
                path = "api/init-poi-document/3.0",
                jsonMessage = data
            ),
            mapper = {
                AppConfig.ensureInitialized() // ensure AppConfig is initialized before parsing
                JsonProvider.instance().d(it, PoiSidesResponse::class.java)
            }
        )
    }

    /**
     * Same body as initPoiDocument, but a different endpoint, and the reply parses as
     * NewDocumentResponse.
     */
    override fun initPoaDocument(countryId: Long, type: DocumentType): Single<NewDocumentResponse> {
        val data = "{\"country_id\": $countryId, \"doc_type\": \"${type.serverValue()}\"}"
        return Http.execute(
            buildPostRequest(
                path = "api/init-poa-document/2.0",
                jsonMessage = data
            ),
            mapper = {
                AppConfig.ensureInitialized() // ensure AppConfig is initialized before parsing
                JsonProvider.instance().d(it, NewDocumentResponse::class.java)
            }
        )
    }

    /**
     * Joins path to the base URL with no separator, so the base must end in a slash and path must
     * not start with one.
     */
    fun buildPostRequest(
        path: String,
        jsonMessage: String
    ): Request.Builder = Request.Builder()
        .url("${AppConfig.instance().kycBaseUrl()}$path")
        .post(jsonMessage.toRequestBody(Http.defaultMediaType))

    fun uploadPoaDocument(
        document: InputStream,
        uuid: String,
        filename: String,
        contentLength: Long,
        mimeType: String,
        progressListener: Http.ProgressListener?
    ): Single<UploadResponse> {
        // Streams contentLength bytes, reporting to progressListener when it is not null;
        // toMediaType throws on a malformed mimeType.
        val fileRequestBody = InputStreamRequestBody(
            document,
            contentLength,
            mimeType.toMediaType(),
            progressListener
        )
        // One form field named file, carrying the filename the server receives.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                name = "file",
                filename = filename,
                body = fileRequestBody
            ).build()
        val uploadRequest = Request.Builder()
            .url(url = buildPoaAttachmentUrl(uuid))
            .post(multipartBody)
        // Passes Http.uploadClient, where the init calls leave the client argument at its default.
        return Http.execute(
            builder = uploadRequest,
            mapper = {
                AppConfig.ensureInitialized() // ensure AppConfig is initialized before parsing
                JsonProvider.instance().d(it, UploadResponse::class.java) },
            client = Http.uploadClient
        )
    }

    /**
     * For example, uuid abc gives <kycBaseUrl>api/poa-doc-attachment/abc/1.0, with the uuid
     * inserted as is.
     */
    fun buildPoaAttachmentUrl(imageUUID: String): String {
        return AppConfig.instance().kycBaseUrl() + String.format("api/poa-doc-attachment/%s/1.0", imageUUID)
    }
}
