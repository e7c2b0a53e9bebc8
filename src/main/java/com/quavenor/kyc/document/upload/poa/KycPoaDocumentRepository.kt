/*
 * Models a server-side proof-of-address document: uploading a file to it, completing it and
 * deleting its attachment. PoaDocumentImpl keeps the document and image identifiers plus a mutable
 * rotation, which uploadFile sets before starting the upload chain. The attachment URL and the
 * delete request share one path built from imageUUID.
 */
package com.quavenor.kyc.document.upload.poa

import android.os.Parcelable
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.unitParser
import com.quavenor.core.data.mediators.OtcFilterRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.parcelize.Parcelize
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class KycPoaDocumentRepository {

    sealed interface PoaDocument : Parcelable {
        val rotation: Int

        val attachmentUrl: String

        fun uploadFile(
            fileData: FileData,
            listener: UploadProgressListener
        ): Single<PoaDocument>

        fun complete(): Completable

        fun cancel(): Completable
    }

    @Parcelize
    class PoaDocumentImpl(
        val uuid: String,
        val imageUUID: String?,
        override var rotation: Int
    ) : PoaDocument {

        override fun complete(): Completable {
            return CoreServices.getCore().kycRequests().completePoaDocument(uuid)
        }

        override fun cancel(): Completable {
            // imageUUID is sent both in the path and in a JSON body; the parsed result is dropped,
            // so callers see only completion or error.
            val url = "api/poa-doc-attachment/${imageUUID ?: ""}/1.0"

            val body = "{\"imageUUID\": \"${imageUUID ?: ""}\"}"

            return Http.execute(
                Request.Builder()
                    .url(CoreServices.config().apiUrl() + url)
                    .delete(body.toRequestBody(Http.defaultMediaType)),
                unitParser
            ).ignoreElement()
        }

        override fun uploadFile(
            fileData: FileData,
            listener: UploadProgressListener
        ): Single<PoaDocument> {
            // Rotation is stored before the upload starts, defaulting to 0, and stays set on this
            // object even if the upload later fails.
            rotation = fileData.rotationDegrees ?: 0

            return Single.create(OtcFilterRepository(fileData, 1))
                .flatMap(UploadFileFunction(this, fileData, listener))
                .map(UploadResultFunction(this))
        }

        override val attachmentUrl: String
            get() = CoreServices.config().apiUrl() + "api/poa-doc-attachment/${imageUUID ?: ""}/1.0"
    }
}
