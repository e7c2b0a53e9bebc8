/*
 * Hands a file to the scan part taken from an IxrerexScanPart, either as a java.io.File that is
 * opened read-only or as a ready descriptor. attach must run first: until scanPart is set, setFile
 * and setFileDescriptor return null without acting, and requirements gives empty defaults.
 */
package com.ixrerex.sdk.views

import android.os.ParcelFileDescriptor
import com.ixrerex.core.R
import com.ixrerex.core.interfaces.ScanPartInterface
import com.ixrerex.core.scanpart.FileScanPart
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.scanpart.IxrerexScanPart
import java.io.File
import java.io.IOException

class IxrerexFileAttacher {

    fun attach(scanPart: IxrerexScanPart) {
        (scanPart.scanPart as? ScanPartInterface)?.let { this.scanPart = it }
    }

    @Throws(IOException::class)
    fun setFile(file: File) = scanPart?.let {
        val fileScanPart = it as FileScanPart
        // A missing, non-regular or unreadable file is not opened; the part gets a RETRY step with
        // code 401 and a localized message.
        if (file.exists() && file.isFile && file.canRead()) {
            // use closes the descriptor when the block ends, even if attachFileDescriptor throws.
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use {
                fileScanPart.attachFileDescriptor(it)
            }
        } else {
            fileScanPart.apply {
                sendScanStep(IxrerexScanStep.RETRY, IxrerexRetryReason(
                    401,
                    controller.context.getString(R.string.ixrerex_dv_retry_not_readable)))
            }
        }
    }

    fun setFileDescriptor(fileDescriptor: ParcelFileDescriptor) = scanPart?.let {
        (it as FileScanPart).apply {
            attachFileDescriptor(fileDescriptor)
        }
    }

    val requirements
        get() = (scanPart as FileScanPart?)?.fileRequirements ?: IxrerexFileRequirements(emptyList(), 0, 0, null)

    data class IxrerexFileRequirements(
        val mimeTypes: List<String>,
        val maxFileSize: Int,
        val pdfMaxPages: Int,
        val url: String?
    )

    @JvmField
    var scanPart: ScanPartInterface? = null

}
