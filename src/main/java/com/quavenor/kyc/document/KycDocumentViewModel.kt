/*
 * Backs one KYC document step. When it is built, it marks that step current on the shared
 * selection view model and registers its disposable use case with the base class. Navigation
 * commands come straight from the injected channel, so the fragment that observes
 * navigationCommands runs whatever the navigator pushes. Its own composite disposable is disposed
 * after the base class clears.
 */
package com.quavenor.kyc.document

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.ixrerex.sdk.result.IxrerexResult
import common.tagOf
import session.SocketConnectionState
import com.quavenor.core.rx.DisposableUseCase
import documentrequests.DocumentRequests
import documents.DocumentNavigator
import documents.DocumentScreenState
import livedata.LiveEvent
import features.FeaturesProvider
import jumiodocuments.IxrerexDocumentsUseCase
import jumiosdk.IxrerexResultListener
import navigation.NavigationChannel
import navigation.NavigationProvider
import viewmodel.BaseViewModel

/**
 * View model for one KYC document step. Ixrerex callbacks are passed straight on to the documents
 * use case.
 */
class KycDocumentViewModel(
    private val step: KycCustomerStep,
    private val navigation: NavigationChannel<DocumentNavigator>,
    private val dvsRequests: DvsRequests,
    private val kycRepository: KycRepository,
    private val featuresProvider: FeaturesProvider,
    private val disposableUseCase: DisposableUseCase,
    private val documentRequests: DocumentRequests,
    private val selectionViewModel: KycSelectionViewModel,
    // ixrerex
    private val ixrerexDocumentsUseCase: IxrerexDocumentsUseCase,
    socketConnectionState: SocketConnectionState
) : BaseViewModel(0), NavigationProvider, IxrerexResultListener {

    private val state = MutableLiveData<DocumentScreenState>()

    private var isFirstLoad = true

    private val isConnected = socketConnectionState.isConnected

    private val screenEvent = LiveEvent<Unit>()

    /** The step's scan through the identity SDK (its screen opens it). */
    val documents: IxrerexDocumentsUseCase get() = ixrerexDocumentsUseCase

    //region Ixrerex integration
    override fun createTransitionAnimatable() {
        ixrerexDocumentsUseCase.createTransitionAnimatable()
    }

    override fun onIxrerexResult(result: IxrerexResult?) {
        ixrerexDocumentsUseCase.onIxrerexResult(result)
    }
    //endregion

    init {
        // This runs on every construction, so building the view model again for the same step
        // calls setCurrentStep again.
        selectionViewModel.setCurrentStep(step, true)
        addDisposable(disposableUseCase)
    }

    /**
     * This is initialized after the init block above, so it is still null while init runs, and
     * init must not use it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        private val TAG = tagOf(KycDocumentViewModel::class)
    }

    /**
     * Each command is a function that the observing fragment calls with itself.
     */
    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands
}
