package com.quavenor.kyc.document.upload.poa

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import io.reactivex.disposables.Disposable
import livedata.LiveEvent
import logging.Logger
import viewmodel.BaseViewModel

/**
 * The proof-of-address upload list (the tree's screen has no view model in the tree): each picked
 * file uploads at once as an attachment of [document], with its progress; a failed one keeps its
 * reason; removing a file cancels its upload or deletes the uploaded attachment. Completing hands
 * the document in and finishes the step.
 */
class KycPoaUploadDocsViewModel(
    val documentType: DocumentType,
    val document: KycPoaDocumentRepository.PoaDocument,
    val documentParams: DocumentParams,
    private val selection: KycSelectionViewModel
) : BaseViewModel(0) {

    val navigation = PoaUploadNavigation()

    /** The navigations the screen runs. */
    val commands = LiveEvent<(IQFragment) -> Unit>()

    private val itemsData = MutableLiveData<List<PoaUploadItem>>(emptyList())
    val items: LiveData<List<PoaUploadItem>> get() = itemsData

    val isSubmitting = MutableLiveData(false)

    private val buttonVisible = MutableLiveData(true)
    /** The Complete button shows while the document is not handed in yet. */
    val isButtonVisible: LiveData<Boolean> get() = buttonVisible

    /** A failure to show (null: the general one). */
    val errorEvent = LiveEvent<String?>()

    private var current: List<PoaUploadItem> = emptyList()
    private val uploads = mutableMapOf<String, Disposable>()

    fun hasFiles(): Boolean = !items.value.isNullOrEmpty()

    /** Uploads the picked files (a file whose name is in the list already is left out). */
    fun onFilesPicked(files: List<FileData>) {
        files.forEach { file ->
            val target = KycPoaDocumentRepository.PoaDocumentImpl(uuidOf(document), null, 0)
            if (!add(PoaUploadItem(file, target, UploadStatus.UPLOADING, 0f))) return@forEach
            val upload = target.uploadFile(file) { written, total ->
                if (total > 0) update(file) { it.copy(progress = written * 100f / total) }
            }.subscribe({ uploaded ->
                uploads.remove(file.filename)
                update(file) { it.copy(document = uploaded, status = UploadStatus.COMPLETE, progress = 100f) }
            }, { error ->
                uploads.remove(file.filename)
                Logger.w(TAG, "upload of ${file.filename} failed", error)
                update(file) { it.copy(status = UploadStatus.ERROR, errorMessage = error.message) }
            })
            uploads[file.filename] = upload
            disposeOnCleared(upload)
        }
    }

    /** Takes [item] away: an upload still running stops, an uploaded attachment is deleted on the service. */
    fun removeItem(item: PoaUploadItem) {
        uploads.remove(item.fileName)?.dispose()
        synchronized(this) {
            current = current.filterNot { it.fileName == item.fileName }
            itemsData.postValue(current)
        }
        if (item.status == UploadStatus.COMPLETE) {
            disposeOnCleared(item.document.cancel().subscribe({}, { Logger.w(TAG, "delete of ${item.fileName} failed", it) }))
        }
    }

    /** The document is handed in: the step finishes and the flow shows its steps again. */
    fun onCompleted() {
        isSubmitting.postValue(false)
        buttonVisible.postValue(false)
        disposeOnCleared(selection.finishStep(KycStepType.DOCUMENTS_POA) { commands.postValue(navigation.finish()) })
    }

    fun onCompleteFailed(error: Throwable) {
        Logger.w(TAG, "complete failed", error)
        isSubmitting.postValue(false)
        errorEvent.postValue(error.message)
    }

    @Synchronized
    private fun add(item: PoaUploadItem): Boolean {
        if (current.any { it.fileName == item.fileName }) return false
        current = current + item
        itemsData.postValue(current)
        return true
    }

    @Synchronized
    private fun update(file: FileData, change: (PoaUploadItem) -> PoaUploadItem) {
        current = current.map { if (it.fileName == file.filename) change(it) else it }
        itemsData.postValue(current)
    }

    private fun uuidOf(document: KycPoaDocumentRepository.PoaDocument): String =
        (document as KycPoaDocumentRepository.PoaDocumentImpl).uuid

    companion object {
        const val TAG = "KycPoaUploadDocsViewModel"

        fun get(
            fragment: Fragment,
            documentType: DocumentType,
            document: KycPoaDocumentRepository.PoaDocument,
            documentParams: DocumentParams
        ): KycPoaUploadDocsViewModel {
            val selection = KycSelectionViewModel.get(fragment)
            return ViewModelProvider(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KycPoaUploadDocsViewModel(documentType, document, documentParams, selection) as T
            })[KycPoaUploadDocsViewModel::class.java]
        }
    }
}
