/*
 * Drives the document-type picker. It loads the types for the account's country once and keeps the
 * chosen item in a processor that starts with no value. It combines both into the list the screen
 * shows, flagging the chosen type. The loading flag follows the selection alone, and a failed load
 * shows a generic toast. Subscriptions are tied to the delegated DisposableUseCase.
 */
package com.quavenor.kyc.document.dvs.doc_selection

import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.ext.subscribeOnBackground
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.util.Optional
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.upload.DocumentParams
import common.tagOf
import com.quavenor.core.rx.DisposableUseCase
import di.AppSchedulers
import di.toLiveData
import docselection.DocSelectionAnalytics
import docselection.DocSelectionNavigator
import docselection.DocTypeItem
import docselection.DocTypeUseCase
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import navigation.NavigationChannel

class DocTypeUseCaseImpl(private val requests: DvsRequests,
                         account: IQAccount,
                         private val navigation: NavigationChannel<DocSelectionNavigator>,
                         private val disposableUseCase: DisposableUseCase,
                         private val analytics: DocSelectionAnalytics
) : DisposableUseCase by disposableUseCase, DocTypeUseCase {

    /**
     * Starts by holding an empty Optional, so combineLatest below, which waits for every source,
     * emits the list as soon as the types arrive.
     */
    private val selectedDocType = BehaviorProcessor.createDefault(Optional.empty<DocTypeItem>())

    private val isLoading: LiveData<Boolean>

    private val docTypes: LiveData<List<DocTypeItem>>

    init {
        // Document types are requested once for the account's country, off the main thread; the
        // list and the failure toast below share its answer.
        val docTypesFlowable = requests.getDocumentTypes(account.countryId).cache().toFlowable().subscribeOnBackground()
        // True once any item has been chosen, and false at first, because the starting Optional
        // holds no value.
        val hasLoading = selectedDocType.map {
            return@map it.value != null
        }
        isLoading = hasLoading.toLiveData()
        // Re-emits on each new list or selection: types [A, B] with B chosen give (A, false), (B,
        // true).
        docTypes = docTypesFlowable.combineLatest(selectedDocType).map(::mapDocumentTypes).toLiveData()

        // Success is ignored, so only a failed load reaches the UI scheduler, as a toast.
        docTypesFlowable.firstOrError().map { it }.observeOn(AppSchedulers.ui)
            .subscribeBy(onError = { CoreServices.showToast(R.string.unknown_error_occurred) }, onSuccess = { }).autoDispose()
    }

    private fun mapDocumentTypes(pair: Pair<List<DocumentType>, Optional<DocTypeItem>>): List<DocTypeItem> {
        val (docTypes, activeDocItem) = pair
        return docTypes.map { type ->
            DocTypeItem(type, type == activeDocItem.value?.type)
        }
    }

    /**
     * A new selection re-emits the list with the new flags and turns the loading flag true.
     */
    override fun onNext(item: DocTypeItem) {
        selectedDocType.onNext(Optional.of(item))
    }

    override fun getDocTypes() = docTypes

    override fun hasLoading(): LiveData<Boolean> {
        return isLoading
    }

    override fun selectDocumentType(documentParams: DocumentParams) {
        analytics.trackDocTypeSelected(Optional.of(selectedDocType.value?.value?.type))
        selectedDocType.firstOrError().subscribeBy(onError = { }, onSuccess = { }).autoDispose()
    }

    override fun onShown() = analytics.trackShown()

    companion object {
        private val TAG = tagOf(DocTypeUseCaseImpl::class)
    }
}
