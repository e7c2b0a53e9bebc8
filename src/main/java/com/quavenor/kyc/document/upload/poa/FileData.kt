/*
 * Holds one picked file's metadata as a Parcelable value that can also serve as a diffable list
 * item.
 */
package com.quavenor.kyc.document.upload.poa

import android.net.Uri
import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileData(
    val uri: Uri,
    val filename: String,
    val fileType: FileType,
    val mimeType: String,
    val fileSize: Long,
    val rotationDegrees: Int?
) : Identifiable<Any>, Parcelable {
    /**
     * The filename serves as the identity, so two files with the same name count as the same list
     * item.
     */
    override val id: Any
        get() = filename
}
