/*
 * start clears earlier data and asks the host, through the listener, to attach a file; the host
 * then passes it to attachFileDescriptor, which reads and validates it and either reports RETRY
 * with a reason or stores the bytes and reports PROCESSING then CAN_FINISH. Each step sent is also
 * kept as currentStep. The MIME type is sniffed from the content, not taken from the file's name.
 */
package com.ixrerex.core.scanpart

import android.os.ParcelFileDescriptor
import com.ixrerex.MobileController
import com.ixrerex.core.R
import com.ixrerex.core.interfaces.IxrerexScanPartListener
import com.ixrerex.core.interfaces.ScanPartInterface
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.views.IxrerexFileAttacher
import java.io.FileInputStream

/**
 * A part acquired as a file (an uploaded PDF or image). An attached file is checked against the
 * [fileRequirements] (type, size, PDF pages); a good one is kept in [fileData] and the part can finish,
 * otherwise the part asks for a retry with the reason.
 */
class FileScanPart(
    val controller: MobileController,
    override val credentialPart: IxrerexCredentialPart,
    val fileRequirements: IxrerexFileAttacher.IxrerexFileRequirements,
    private val listener: IxrerexScanPartListener?
) : ScanPartInterface {

    override var currentStep: IxrerexScanStep? = null
        private set

    var fileData: ByteArray? = null
        private set

    var mimeType: String? = null
        private set

    override fun start() {
        fileData = null
        sendScanStep(IxrerexScanStep.STARTED, null)
        sendScanStep(IxrerexScanStep.ATTACH_FILE, fileRequirements)
    }

    override fun cancel() {
        fileData = null
        currentStep = null
    }

    override fun sendScanStep(step: IxrerexScanStep, data: Any?) {
        currentStep = step
        listener?.onScanStep(step, data)
    }

    fun attachFileDescriptor(fileDescriptor: ParcelFileDescriptor) {
        // A read that throws is treated like an empty file and leads to FILE_NOT_READABLE.
        val bytes = try {
            FileInputStream(fileDescriptor.fileDescriptor).use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        val context = controller.context
        // The first failing check wins, in this order: unreadable, too large, wrong type, too many
        // pages.
        val reason = when {
            bytes == null || bytes.isEmpty() ->
                IxrerexRetryReason(IxrerexRetryReason.FILE_NOT_READABLE, context.getString(R.string.ixrerex_dv_retry_not_readable))
            // A maxFileSize of zero or less means no size limit.
            fileRequirements.maxFileSize > 0 && bytes.size > fileRequirements.maxFileSize ->
                IxrerexRetryReason(IxrerexRetryReason.FILE_TOO_LARGE, context.getString(R.string.ixrerex_dv_retry_too_large))
            // The type comes from the leading bytes, so a renamed file is judged by what it really
            // holds.
            detectMimeType(bytes) !in fileRequirements.mimeTypes ->
                IxrerexRetryReason(IxrerexRetryReason.FILE_TYPE_NOT_SUPPORTED, context.getString(R.string.ixrerex_dv_retry_type))
            // Pages are counted only for PDFs and only when pdfMaxPages is positive; with a limit
            // of 2, a PDF holding three "/Type /Page" objects is refused.
            detectMimeType(bytes) == PDF && fileRequirements.pdfMaxPages > 0 && pdfPageCount(bytes) > fileRequirements.pdfMaxPages ->
                IxrerexRetryReason(IxrerexRetryReason.FILE_TOO_MANY_PAGES, context.getString(R.string.ixrerex_dv_retry_pages))
            else -> null
        }
        if (reason != null) {
            sendScanStep(IxrerexScanStep.RETRY, reason)
            return
        }
        fileData = bytes
        // bytes is not null here, since the first check turns a null read into a retry.
        mimeType = detectMimeType(bytes!!)
        sendScanStep(IxrerexScanStep.PROCESSING, null)
        sendScanStep(IxrerexScanStep.CAN_FINISH, null)
    }

    companion object {
        const val PDF = "application/pdf"
        const val JPEG = "image/jpeg"
        const val PNG = "image/png"

        /**
         * Checks the well-known leading signatures: "%PDF", the JPEG start FF D8 FF, and 0x89
         * followed by "PNG"; anything else gives null.
         */
        internal fun detectMimeType(bytes: ByteArray): String? = when {
            bytes.size >= 4 && String(bytes, 0, 4, Charsets.ISO_8859_1) == "%PDF" -> PDF
            bytes.size >= 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte() -> JPEG
            bytes.size >= 8 && bytes[0] == 0x89.toByte() && String(bytes, 1, 3, Charsets.ISO_8859_1) == "PNG" -> PNG
            else -> null
        }

        /** Counts the page objects of a PDF ("/Type /Page", not "/Pages"). */
        internal fun pdfPageCount(bytes: ByteArray): Int =
            Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(String(bytes, Charsets.ISO_8859_1)).count()
    }
}
