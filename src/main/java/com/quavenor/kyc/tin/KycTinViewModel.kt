/*
 * Backs the TIN step of KYC: on creation it requests TIN settings and marks this step as current
 * with zero progress. When the settings arrive it copies them into LiveData fields and plain
 * properties that the screen reads. It then starts a second request, using the settings' selector
 * country id, which resolves that country and posts it to defaultCountry wrapped in Optional. Both
 * subscriptions go through addDisposable, and failures are only logged, leaving the fields at
 * their initial values.
 */
package com.quavenor.kyc.tin

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.quavenor.config.Config
import com.quavenor.core.Core
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.kyc.response.TinSettings
import com.quavenor.core.microservices.kyc.response.TinSettingsCountrySelector
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.util.CountryResources
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.microservices.kyc.KycRequests
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import unnamed.ClassNames
import zv.KycBaseViewModel

class KycTinViewModel(step: KycCustomerStep, countryRepository: CountryRepository, countryResources: CountryResources, kycRequests: KycRequests, kycSelectionViewModel: KycSelectionViewModel) : KycBaseViewModel(kycSelectionViewModel) {

    companion object {

        val TAG = ClassNames.nameOf(KycTinViewModel::class)

        /**
         * Scopes the view model to the fragment's own store. The factory runs only when that store
         * has no instance yet, so on later calls the step argument is ignored and the existing
         * instance is returned.
         */
        fun get(fragment: Fragment, step: KycCustomerStep): KycTinViewModel {
            class TinViewModelFactory(private val fragment: Fragment, private val step: KycCustomerStep) : ViewModelProvider.Factory {
                /**
                 * Ignores modelClass and always builds a KycTinViewModel, so the unchecked cast
                 * holds only when callers ask for that class.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return KycTinViewModel(
                        step,
                        Core.getInstance().countryRepository,
                        CountryResources.get(Config.getInstance()),
                        Core.getInstance().kycRequests(),
                        KycSelectionViewModel.get(fragment)
                    ) as T
                }
            }

            return ViewModelProvider(fragment.viewModelStore, TinViewModelFactory(fragment, step)).get(KycTinViewModel::class.java)
        }
    }

    private val customerStep = step
    private val countryRepository = countryRepository
    private val kycRequests = kycRequests
    private val selectionViewModel = kycSelectionViewModel
    /**
     * Read once at construction from the CountryResources passed in.
     */
    val defaultCountryId = countryResources.defaultCountryId

    /**
     * Stays empty until settings load, then receives the settings' countries by appending rather
     * than replacing.
     */
    val tinCountries = ArrayList<Country>()
    val tinInputSubject = LiveEvent<Optional<String>>()
    val tinValueSubject = LiveEvent<String>()
    val isLoading = MutableLiveData<Boolean>()
    val countrySelector = MutableLiveData<TinSettingsCountrySelector>()
    val countryName = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val tinLabel = MutableLiveData<String>()
    val tinRequired = MutableLiveData<Pair<String, Boolean>>()
    val defaultCountry = MutableLiveData<Optional<Country>>()

    /**
     * Plain properties rather than LiveData: they stay null until settings arrive and notify no
     * one, so a reader sees them only if it reads after setTinSettings has run.
     */
    var tinMask: String? = null
    var tinHint: String? = null

    init {
        // Results are delivered on AppSchedulers.observeScheduler, so setTinSettings runs on that
        // scheduler and uses setValue for its LiveData fields.
        val loadTinSettingsSingle = kycRequests.getTinSettings()
            .observeOn(AppSchedulers.observeScheduler)
        val tinScopeUntilDestroy = loadTinSettingsSingle
            .subscribeBy(onError = { Log.w(TAG, it) }, onSuccess = ::setTinSettings)
        addDisposable(tinScopeUntilDestroy)

        selection.setCurrentStep(step, true)
        selection.updateProgress(KycStepType.TIN, 0)
    }

    private fun setTinSettings(tinSettings: TinSettings) {
        tinHint = tinSettings.hint
        tinMask = tinSettings.format.mask
        countryName.value = tinSettings.format.countryName
        countryCode.value = tinSettings.format.countryCode
        tinLabel.value = tinSettings.label
        // The flag is true only when the selector is not editable and there is requirement text.
        // For example, isEditable=false with text "Required" gives ("Required", true), while null
        // text gives ("", false) whatever the selector.
        tinRequired.value =
            (tinSettings.requirementText ?: "") to (!tinSettings.countrySelector.isEditable && !tinSettings.requirementText.isNullOrEmpty())
        countrySelector.value = tinSettings.countrySelector

        val id = tinSettings.countrySelector.countryId
        // The country lookup subscribes on AppSchedulers.subscribeScheduler and has no observeOn,
        // so the result is delivered with postValue, which LiveData accepts from any thread.
        val defaultCountryScopeFinally = countryRepository.getCountry(id, true)
            .map { Optional.of(it) }
            .toFlowable()
            .subscribeOn(AppSchedulers.subscribeScheduler)
        addDisposable(defaultCountryScopeFinally.subscribeBy(onError = { Log.w(TAG, it) }, onNext = defaultCountry::postValue))

        tinCountries.addAll(tinSettings.countries)
    }

}
