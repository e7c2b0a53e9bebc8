/*
 * Backs the screen where the user picks a country and a document type before a KYC upload. Its
 * state sits in behavior processors exposed as LiveData: the country, a loading flag and the
 * document list, which is rebuilt from the latest verification type and country. The starting
 * country comes from saved state if present, otherwise from the account's country. selectCountry
 * writes the choice back to saved state and pushes it into the list pipeline. startUpload creates
 * a POI or POA document for the chosen country on the service and navigates to the matching upload
 * screen, and the loading flag stops repeat starts.
 */
package com.quavenor.kyc.document.upload.selecttype

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import aw.CountrySpinner
import com.quavenor.config.Config
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CountryResources
import com.quavenor.core.util.Optional
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.document.upload.poa.KycPoaDocumentRepository
import com.quavenor.kyc.document.upload.poi.KycPoiDocumentRepository
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import di.RxHelpers
import viewmodel.BaseViewModel
import com.quavenor.core.data.repository.CountryRepository
import gg.KycDocumentRequests
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import navigation.LifecycleTracker
import navigation.NavigationChannel
import ow.DocumentItem
import ow.DocumentTypeResources
import ow.KycAnalytics
import ow.KycNavigation
import unnamed.ClassNames
import zd.ConstantLiveData

class KycDocsTypeViewModel(
    val documentParams: DocumentParams,
    val type: VerificationType,
    val state: SavedStateHandle,
    val selectionViewModel: KycSelectionViewModel,
    val resources: DocumentTypeResources,
    val kycDocumentRequests: KycDocumentRequests,
    val navigation: NavigationChannel<KycNavigation>,
    val analytics: KycAnalytics
) : BaseViewModel(0), LifecycleTracker {

    companion object {
        @JvmField
        val TAG: String = ClassNames.tagOf(KycDocsTypeViewModel::class)

        @JvmStatic
        @MainThread
        fun List<DocumentItem>?.getSelectedType(): DocumentType? {
            // Returns the type of the first selected item; null when the list is null or no item
            // is selected.
            return this?.find(DocumentItem::selected)?.type
        }

        /**
         * ViewModelProvider returns the instance already held in the fragment's store, so type and
         * documentParams only take effect when it is first created.
         */
        fun get(f: Fragment, type: VerificationType, documentParams: DocumentParams): KycDocsTypeViewModel {
            return ViewModelProvider(f.viewModelStore, KycDocsTypeViewModelFactory(
                f,
                type,
                documentParams
            )
            )[KycDocsTypeViewModel::class.java]
        }
    }

    val poiRepository = KycPoiDocumentRepository()
    val poaRepository = KycPoaDocumentRepository()
    val countryResources: CountryResources = CountryResources.get(Config.getInstance())

    /**
     * Created with no seed value, unlike loadingProcessor, so documents has nothing to show until
     * the first list is built.
     */
    val documentsProcessor = IQBehaviorProcessor.create<List<DocumentItem>>()
    val documents: LiveData<List<DocumentItem>> = RxHelpers.toLiveData(documentsProcessor)

    val loadingProcessor = IQBehaviorProcessor.create(false)
    // Property is needed to ping data is loading
    val loading: LiveData<Boolean> = RxHelpers.toLiveData(loadingProcessor)
    val verificationTypeProcessor = IQBehaviorProcessor.create<VerificationType>()
    /**
     * Seeded with an empty Optional so the country side of combineLatest has a value before any
     * country is known.
     */
    val countryProcessor = IQBehaviorProcessor.create(Optional.empty<Country>())
    val country: LiveData<Optional<Country>> = RxHelpers.toLiveData(countryProcessor)

    /**
     * For POA, visibility comes from one request for the document types mapped through
     * poiAndPasswordTypes; any other type is always visible.
     */
    val visible: LiveData<Boolean> = when (type) {
        VerificationType.POA ->
            RxHelpers.toSingleLiveData(
                kycDocumentRequests.documentTypes(type)
                    .map(List<KycDocumentTypeResponse>::poiAndPasswordTypes)
            )
        else -> ConstantLiveData(true)
    }

    init {
        val countryRepository: CountryRepository = Core.getInstance().countryRepository
        // Same key that selectCountry writes, so a country chosen earlier survives recreation of
        // the view model.
        val savedCountry: Country? = state.get<Country>("STATE_COUNTRY")
        if (savedCountry != null) {
            // A null spinner means no analytics event for this restored choice.
            selectCountry(savedCountry, null)
        } else {
            // A failed lookup is ignored and the country stays an empty Optional, leaving
            // startUpload inert.
            addDisposable(countryRepository
                .getCountry(CoreServices.getAccount().countryId, true)
                .subscribeOn(AppSchedulers.computation)
                .observeOn(AppSchedulers.io)
                .subscribe({ selectCountry(it, null) }, {}))
        }
        // combineLatest emits nothing until verificationTypeProcessor gets its first value. The
        // country side starts as an empty Optional. switchMap cancels the inner stream of an older
        // combination. A failed request is dropped and the subscription stays open for later
        // changes.
        val scheduler = AppSchedulers.computation
        // Rebuild the document list whenever the verification type or the country changes
        addDisposable(Flowable
            .combineLatest(
                verificationTypeProcessor.observeOn(scheduler),
                RxHelpers.toBackpressureLatest(countryProcessor.observeOn(scheduler)),
                BiFunction { selectedType: VerificationType, selectedCountry: Optional<Country> ->
                    createKycDocumentViewItems(selectedType, selectedCountry, kycDocumentRequests)
                })
            .switchMap { it.onErrorResumeNext(Flowable.empty()) }
            .subscribeOn(scheduler)
            .observeOn(AppSchedulers.io)
            .subscribe({ documentsProcessor.onNext(it) }, {}))
    }

    fun selectCountry(country: Country?, countrySpinner: CountrySpinner?) {
        // Only a pick made through a spinner with a real country is tracked.
        if (countrySpinner != null && country != null) {
            analytics.trackCountrySelected(countrySpinner, country.id)
        }

        // A null country is stored too, replacing any earlier saved choice.
        state["STATE_COUNTRY"] = country

        val countryOption: Optional<Country> = Optional.of(country)
        countryProcessor.onNext(countryOption)
    }

    /**
     * Starts a document of [documentType] from the chosen country on the service and opens the upload
     * of its files: a proof of address (init-poa-document), or a proof of identity (init-poi-document),
     * one file a side the service names.
     */
    fun startUpload(documentType: DocumentType) {
        // Reads the current country; with no country chosen yet the call returns without doing
        // anything.
        val countryId = countryProcessor.processor.value?.orNull()?.id ?: return
        // Ignores calls while a start is still in flight.
        if (loadingProcessor.processor.value == true) return
        if (type == VerificationType.POI) {
            loadingProcessor.onNext(true)
            // doFinally clears the loading flag on success, error and disposal alike.
            addDisposable(com.quavenor.core.microservices.kyc.KycUploadRequests.initPoiDocument(countryId, documentType)
                .doFinally { loadingProcessor.onNext(false) }
                .subscribe({ response ->
                    val docs = response.sides.map { KycPoiDocumentRepository.PoiDocumentImpl(java.util.UUID.fromString(response.uuid), documentType, it, 90) }
                    // One PoiDocumentImpl per side in the response, all with the same UUID and
                    // quality 90; a response listing two sides opens the upload screen with an
                    // array of two.
                    navigation.submit(navigation.navigator.open(
                        com.quavenor.kyc.document.upload.poi.KycUploadPoiDocumentFragment.navEntry(docs.toTypedArray(), documentParams)))
                }, { logging.Logger.w(TAG, "init-poi-document failed", it) }))
            return
        }
        // Verification types other than POI and POA do nothing.
        if (type != VerificationType.POA) return
        loadingProcessor.onNext(true)
        // The POA path builds a single document from the response UUID instead of one per side.
        addDisposable(com.quavenor.core.microservices.kyc.KycUploadRequests.initPoaDocument(countryId, documentType)
            .doFinally { loadingProcessor.onNext(false) }
            .subscribe({ response ->
                val document = KycPoaDocumentRepository.PoaDocumentImpl(response.uuid, null, 0)
                navigation.submit(navigation.navigator.open(
                    com.quavenor.kyc.document.upload.poa.KycPoaUploadDocsFragment.navEntry(documentType, document, documentParams)))
            }, { logging.Logger.w(TAG, "init-poa-document failed", it) }))
    }

    /**
     * Exposes the commands of the channel that startUpload submits to.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigation.commands
}
