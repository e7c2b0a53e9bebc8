package com.quavenor.kyc.profile.phone_collection

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chatapi.ChatApi
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CountryResources
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.country.CountrySelectionFactoryImpl
import countrypicker.CountrySelectionListener
import countrypicker.CountrySelectionScreen
import features.FeaturesProvider
import livedata.LiveEvent
import navigation.LifecycleTracker
import navigation.NavigationChannel
import unnamed.ClassNames
import unnamed.CountryRepositoryProviderType
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import di.AppSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.manager.AuthManager
import viewmodel.BaseViewModel
import com.quavenor.core.data.repository.CountryRepository
import vw.Analytics
import vw.SavePhoneUseCase
import vw.NavigationState
import zh.PhoneCache

class PhoneCollectionViewModel(
    val chatRequests: ChatApi,
    features: FeaturesProvider,
    authManager: AuthManager,
    val countryRepository: CountryRepository,
    val phoneCache: PhoneCache,
    val phoneCollectionFactory: SavePhoneUseCase,
    countryResources: CountryResources,
    val analytics: Analytics,
    val kycProfileStepViewModel: KycProfileStepViewModel,
    val navigationUseCase: NavigationChannel<NavigationState>,
) : BaseViewModel(0), LifecycleTracker {
    companion object {
        @JvmField
        val TAG: String = ClassNames.nameOf(PhoneCollectionViewModel::class)
    }

    val authToken = authManager.getAccountOrEmpty()

    /**
     * Read once, so the choice of country pipeline below stays fixed for the view model's
     * lifetime.
     */
    val splitPhoneEmail = features.isEnabled("split-phone-email-on-welcome")

    val verificationStatus = LiveEvent<VerificationStatus>()

    val countrySubject = IQBehaviorProcessor.create<Country>()

    val country: LiveData<Country> = if (splitPhoneEmail) {
        val countryUpdates = countrySubject.observeOn(AppSchedulers.background)
        countryRepository.getSelectedCountry(true)
            .doOnSuccess { current -> current.orNull()?.let { countrySubject.onNext(it) } }
            .flatMapPublisher { countryUpdates }
            .toLiveData()
    } else {
        MutableLiveData()
    }

    val loading = MutableLiveData(false)

    val splitPhoneEmailState = MutableLiveData(splitPhoneEmail)

    val verificationStatusState = verificationStatus

    /**
     * The country id is taken once at construction, and later changes are not reflected.
     */
    val countryCodeState = MutableLiveData(countryResources.defaultCountryId)

    val stepNavigation = kycProfileStepViewModel.completionEvent

    fun submitPhoneNumber(phoneNumber: Phonenumber.PhoneNumber) {
        // Each submit starts an independent lookup, and results are pushed in completion order. A
        // slower earlier lookup can overwrite a newer country. Failures are only logged.
        val observer = countryRepository.getCountries(true)
            .flatMapMaybe { countries -> io.reactivex.Maybe.fromCallable<Country> { countries.firstOrNull { phoneNumber.countryCode in it.phoneCodes } } }
            .subscribeOn(AppSchedulers.background)
            .subscribe(
                { country -> countrySubject.onNext(country) },
                { error -> Log.e(TAG, "Failed to find country for phone number", error) }
            )
        addDisposable(observer)
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigationUseCase.commands

    /** The screen's analytics (opened, continue). */
    val events: Analytics get() = analytics

    /** The number is typed in the national field with the country picker (with `split-phone-email-on-welcome`). */
    val native: Boolean get() = splitPhoneEmail

    val isNationalPhoneMode: LiveData<Boolean> get() = splitPhoneEmailState

    /** The field's error text (null: none). */
    val inputState = MutableLiveData<String?>(null)

    val navigateTo: LiveData<(IQFragment) -> Unit> get() = navigationUseCase.commands

    /** The result of the last save. */
    val phoneProgress: LiveData<VerificationStatus> get() = verificationStatusState

    /** Saves the phone. */
    val savePhoneUseCase: SavePhoneUseCase get() = phoneCollectionFactory

    /** Subscriptions the screen starts, ended with the view model. */
    val clientDisposableStore: PhoneCollectionViewModel get() = this

    /** Whether the account's phone may prefill the field. */
    val phoneProvider = PhoneProvider()

    /** The account's phone. */
    val phone = PhoneHolder()

    /** The hint under the field: shown when the phone is optional (`kyc-profile-add-optional-phone-number`). */
    val tip = PhoneTip(kycProfileStepViewModel.profileSelectionViewModel.isOptionalPhoneNumber)

    inner class PhoneProvider {
        /** The account has a phone to show (a masked one, with '*', may only be cleared). */
        fun canCollectPhone(): Boolean = !authToken.phoneNumber.isNullOrBlank()
    }

    inner class PhoneHolder {
        val phone: String? get() = authToken.phoneNumber
    }

    class PhoneTip(val applied: Boolean)

    fun setPhoneNumber(phoneNumber: Phonenumber.PhoneNumber) = submitPhoneNumber(phoneNumber)

    /** The dialling code opens the country search (as the KYC phone input's does); the country picked becomes the form's. */
    fun onCountryClicked() = navigationUseCase.submit { screen ->
        val entry = CountrySelectionFactoryImpl.openScreen(CountrySelectionFactory.Args(country.value?.name ?: "", CountryRepositoryProviderType.General))
        val search = entry.createFragment(screen.requireActivity())
        (search as CountrySelectionScreen).setSelectionListener(object : CountrySelectionListener {
            override fun onCountrySelected(country: Country?) { country?.let(countrySubject::onNext) }
        })
        screen.requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, search, entry.tag).addToBackStack(entry.tag).commit()
    }

    /** The typed text changed: its error goes. */
    fun onPhoneChanged() {
        if (inputState.value != null) inputState.value = null
    }

    /** The phone was saved: the profile's phone part is done and the screen closes. */
    fun onPhoneSaved() {
        loading.postValue(false)
        verificationStatus.postValue(com.quavenor.core.manager.model.VerificationSuccess())
        stepNavigation.postValue(Unit)
        navigationUseCase.submit { it.close() }
    }

    /** The save failed: its message is shown. */
    fun onPhoneSaveFailed(error: Throwable) {
        Log.w(TAG, "phone not saved", error)
        loading.postValue(false)
        verificationStatus.postValue(com.quavenor.core.manager.model.VerificationUnknownError(error.message, 0, false))
    }
}
