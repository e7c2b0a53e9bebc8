package com.quavenor.kyc.document.upload.poa

/** How far a proof-of-address file's upload got. */
enum class UploadStatus { UPLOADING, COMPLETE, ERROR }

/**
 * A row of the proof-of-address upload list: the file, the document it is (or is being) uploaded
 * as, its status, progress (0–100) and, for a failed one, the reason.
 */
data class PoaUploadItem(
    val fileData: FileData,
    val document: KycPoaDocumentRepository.PoaDocument,
    val status: UploadStatus,
    val progress: Float? = null,
    val errorMessage: String? = null
) {
    val fileName: String get() = fileData.filename
    val fileType: FileType get() = fileData.fileType
}

/** What the upload list's rows report to the screen. */
interface PoaItemCallbacks {
    interface Listener {
        fun onRemove(item: PoaUploadItem)
        fun onOpen(item: PoaUploadItem)
        fun onDelete(item: PoaUploadItem)
        fun onErrorClick(item: PoaUploadItem, viewAnchor: android.view.View)
    }
}
