package com.quavenor.kyc.document.upload.poa

import com.quavenor.core.microservices.kyc.KycUploadRequests
import com.quavenor.core.microservices.kyc.response.document.UploadResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.InputStream

/** Uploads the opened file as an attachment of [document] (its uuid), reporting progress to [listener]. */
class UploadFileFunction(
    private val document: KycPoaDocumentRepository.PoaDocumentImpl,
    private val fileData: FileData,
    private val listener: UploadProgressListener
) : Function<InputStream, Single<UploadResponse>> {
    override fun apply(stream: InputStream): Single<UploadResponse> =
        KycUploadRequests.uploadPoaDocument(
            stream, document.uuid, fileData.filename, fileData.fileSize, fileData.mimeType
        ) { written, total -> listener.onProgress(written, total) }
            .doFinally { stream.close() }
}

/** The uploaded attachment as a document of its own (same document uuid, the attachment's id); a refused upload fails. */
class UploadResultFunction(
    private val document: KycPoaDocumentRepository.PoaDocumentImpl
) : Function<UploadResponse, KycPoaDocumentRepository.PoaDocument> {
    override fun apply(response: UploadResponse): KycPoaDocumentRepository.PoaDocument {
        if (!response.isSuccessful) throw IllegalStateException(response.message ?: "upload refused")
        return KycPoaDocumentRepository.PoaDocumentImpl(document.uuid, response.id, document.rotation)
    }
}
