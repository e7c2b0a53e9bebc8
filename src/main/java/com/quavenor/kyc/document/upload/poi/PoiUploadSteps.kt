/*
 * Reads one proof-of-identity side's picked file and uploads it. PreparePoiUpload emits the file's
 * bytes, with pictures compressed again as JPEG. PoiUploadStep takes those bytes and posts them as
 * a multipart form to the side's attachment URL. The step's choice of file name and type relies on
 * that re-encoding: it checks the bytes it receives to see whether a non-JPEG picture now holds
 * JPEG data.
 */
package com.quavenor.kyc.document.upload.poi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.unitParser
import com.quavenor.kyc.document.upload.poa.FileData
import com.quavenor.kyc.document.upload.poa.FileType
import io.reactivex.Completable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/** Reads a picked side's file; a picture is compressed again as JPEG at the document's quality. */
class PreparePoiUpload(
    private val document: KycPoiDocumentRepository.PoiDocumentImpl,
    private val fileData: FileData
) : SingleOnSubscribe<ByteArray> {
    override fun subscribe(emitter: SingleEmitter<ByteArray>) {
        // The whole file is read into memory. If the stream can't be opened, the Single fails
        // through tryOnError, so nothing is emitted.
        val bytes = CoreServices.appContext().contentResolver.openInputStream(fileData.uri)?.use { it.readBytes() }
            ?: return run { emitter.tryOnError(IllegalStateException("can't open ${fileData.filename}")) }
        // BitmapFactory returns null for bytes it cannot decode, so such a file is sent unchanged,
        // just like a PDF.
        val picture = if (fileData.fileType == FileType.PDF) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        emitter.onSuccess(
            picture?.let { ByteArrayOutputStream().also { out -> it.compress(Bitmap.CompressFormat.JPEG, document.quality, out) }.toByteArray() }
                ?: bytes
        )
    }
}

/** Uploads a side's prepared file to `api/doc-attachment/<uuid>/<side>/1.0`. */
class PoiUploadStep(
    private val document: KycPoiDocumentRepository.PoiDocumentImpl,
    private val fileData: FileData,
    private val listener: UploadListener
) : Function<ByteArray, Completable> {
    override fun apply(bytes: ByteArray): Completable {
        // This is true only for a non-PDF file picked under another picture type whose bytes now
        // start with the JPEG start marker, such as a PNG that PreparePoiUpload re-encoded.
        val reencoded = fileData.fileType != FileType.PDF && fileData.mimeType != "image/jpeg" &&
            bytes.size > 1 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()
        // For example, "scan.png" becomes "scan.jpg". A name with no dot keeps its whole text, so
        // "scan" becomes "scan.jpg".
        val name = if (reencoded) fileData.filename.substringBeforeLast('.') + ".jpg" else fileData.filename
        val type = if (reencoded) "image/jpeg" else fileData.mimeType
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", name, bytes.toRequestBody(type.toMediaType()))
            .build()
        // The document's uuid and the side's enum name fill the two path slots.
        val url = CoreServices.config().kycBaseUrl() + String.format("api/doc-attachment/%s/%s/1.0", document.uuid, document.side.name)
        // Progress is reported once, on success, as the full size of the size. The listener sees
        // no steps in between.
        return Http.execute(Request.Builder().url(url).post(body), unitParser, Http.uploadClient)
            .doOnSuccess { listener.onProgress(bytes.size.toLong(), bytes.size.toLong()) }
            .ignoreElement()
    }
}
