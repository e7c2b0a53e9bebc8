package com.quavenor.kyc.document.upload.poi

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.document.upload.poa.FileData
import com.quavenor.kyc.document.upload.poa.PoaFilePickerFragment
import com.quavenor.kyc.document.upload.poa.PoaUploadNavigation
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import livedata.LiveEvent
import logging.Logger

/** A proof-of-identity document's state on the service. */
class KycDocument {
    sealed class State {
        /** Not handed in yet (or to be sent again). */
        object New : State()

        /** Passed: the screen edits it. */
        object Success : State()
    }
}

/** The step's document state: passed steps are edited. */
val DocumentParams.state: KycDocument.State
    get() = if (step.state == KycStepState.PASSED) KycDocument.State.Success else KycDocument.State.New

/** The side's document type. */
fun KycPoiDocumentRepository.PoiDocument.documentType(): String = type.serverValue()

/** Subscribes on [scheduler] (the machine-made name of `subscribeOn`). */
fun Completable.q(scheduler: Scheduler): Completable = subscribeOn(scheduler)

/** Which side the screen shows, and whether full screen. */
data class PreviewState(val isFront: Boolean, val isFullScreen: Boolean)

/** The screen's loading state. */
class PoiProgress {
    val loading = MutableLiveData(false)
}

/**
 * One side's file: picks it ([requestPick], through the system's picker), uploads it to the side's
 * document and keeps the picked picture ([picture], null until uploaded).
 */
class PoiFilePick(
    private val viewModel: KycUploadPoiDocumentViewModel,
    private val document: KycPoiDocumentRepository.PoiDocument,
    val isFront: Boolean
) {
    val picture = MutableLiveData<Uri?>(null)
    val commands = LiveEvent<(Fragment) -> Unit>()

    /** Opens the picker; [replace]: the picked file takes the place of the shown one. */
    fun requestPick(replace: Boolean) {
        commands.postValue { f ->
            val picker = PoaFilePickerFragment()
            picker.onPicked = { files -> files.firstOrNull()?.let { upload(it, replace) } }
            f.childFragmentManager.beginTransaction().add(picker, PoaFilePickerFragment.TAG).commit()
        }
    }

    fun openPreview() = viewModel.openPreview(isFront)

    fun clear() {
        picture.value = null
        viewModel.onSidesChanged()
    }

    private fun upload(file: FileData, replace: Boolean) {
        viewModel.progress.loading.postValue(true)
        viewModel.disposables.add(
            document.upload(file) { _, _ -> }
                .observeOn(AppSchedulers.ui)
                .doFinally { viewModel.progress.loading.value = false }
                .subscribe({
                    picture.value = file.uri
                    viewModel.errorState.value = ""
                    viewModel.onSidesChanged()
                    if (replace) viewModel.closePreview()
                }, {
                    Logger.w(KycUploadPoiDocumentViewModel.TAG, "upload failed", it)
                    viewModel.errorState.value = it.message.orEmpty()
                })
        )
    }
}

/** The proof-of-identity upload screen's model: one picture per side of [documents], then hand in. */
class KycUploadPoiDocumentViewModel(
    val documentParams: DocumentParams,
    val documents: Array<KycPoiDocumentRepository.PoiDocument>,
    val isEditMode: Boolean,
    val selectionViewModel: KycSelectionViewModel
) : ViewModel() {

    val repository = KycPoiDocumentRepository()
    val disposables = CompositeDisposable()
    val progress = PoiProgress()
    val isOneSided: Boolean = documents.size == 1

    val documentName: LiveData<String> = MutableLiveData(documents[0].type.name)

    /** True while the submit button is disabled: until every side is uploaded, and while handing in. */
    val buttonState = MutableLiveData(true)
    val errorState = MutableLiveData<String>()

    val poiFrontFilePick = PoiFilePick(this, documents[0], true)
    val poiBackFilePick: PoiFilePick? = documents.getOrNull(1)?.let { PoiFilePick(this, it, false) }

    private val previewData = MutableLiveData(PreviewState(isFront = true, isFullScreen = false))
    val previewState: LiveData<PreviewState> get() = previewData

    private val navigation = PoaUploadNavigation()

    fun currentPreviewState(): PreviewState = previewData.value!!

    fun openPreview(isFront: Boolean) {
        previewData.value = PreviewState(isFront, true)
    }

    fun closePreview() {
        previewData.value = currentPreviewState().copy(isFullScreen = false)
    }

    /** Drops the full-screen side's picture. */
    fun onDeleteClicked() {
        (if (currentPreviewState().isFront) poiFrontFilePick else poiBackFilePick)?.clear()
        closePreview()
    }

    /** The FAQ: the flow tells the user what the document must show. */
    fun onFaqClicked() {
        selectionViewModel.messageEvent.postValue(documents[0].type.name)
    }

    fun onSidesChanged() {
        val uploaded = poiFrontFilePick.picture.value != null && (poiBackFilePick?.picture?.value != null || isOneSided)
        buttonState.value = !uploaded
    }

    /** Handed in: the step finishes and the flow shows its steps again. */
    fun onDocumentSubmitted() {
        disposables.add(selectionViewModel.finishStep(KycStepType.DOCUMENTS_POI) {
            // The screen leaves through the command channel its bound preview runs.
            poiFrontFilePick.commands.postValue { f -> if (f.isAdded) f.parentFragmentManager.popBackStack() }
            selectionViewModel.dialogLive.postValue(true)
        })
    }

    override fun onCleared() = disposables.dispose()

    companion object {
        const val TAG = "KycUploadPoiDocumentVM"

        fun get(
            fragment: Fragment,
            params: DocumentParams,
            documents: Array<KycPoiDocumentRepository.PoiDocument>,
            isEditMode: Boolean
        ): KycUploadPoiDocumentViewModel {
            val selection = KycSelectionViewModel[fragment]
            return ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KycUploadPoiDocumentViewModel(params, documents, isEditMode, selection) as T
            })[KycUploadPoiDocumentViewModel::class.java]
        }
    }
}
