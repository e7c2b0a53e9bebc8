package com.quavenor.kyc.profile.phone_collection

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.collect.s0_2
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CountryResources
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import di.AppSchedulers
import di.LiveDataAdapter
import ef.AuthManager
import ej.BaseViewModel
import ge.CountryRepository
import ne.ClassNames
import ne.EmptyLiveData
import oe.FeaturesProvider
import rf.ChatRequests
import vw.Analytics
import vw.NavigationState
import xh.LifecycleTracker
import xh.NavigationChannel
import zd.LiveEvent
import zd.LiveValue
import zh.PhoneCache

class PhoneCollectionViewModel(
    val chatRequests: ChatRequests,
    features: FeaturesProvider,
    authManager: AuthManager,
    val countryRepository: CountryRepository,
    val phoneCache: PhoneCache,
    val phoneCollectionFactory: s0_2,
    countryResources: CountryResources,
    val analytics: Analytics,
    val kycProfileStepViewModel: KycProfileStepViewModel,
    val navigationUseCase: NavigationChannel<NavigationState>,
) : BaseViewModel(0), LifecycleTracker {
    companion object {
        @JvmField
        val TAG: String = ClassNames.nameOf(PhoneCollectionViewModel::class)
    }

    val authToken = authManager.account()

    /**
     * Read once, so the choice of country pipeline below stays fixed for the view model's
     * lifetime.
     */
    val splitPhoneEmail = features.isEnabled("split-phone-email-on-welcome")

    val verificationStatus = LiveEvent<VerificationStatus>()

    val countrySubject = IQBehaviorProcessor.create<Country>()

    val country: LiveData<Country> = if (splitPhoneEmail) {
        val countryUpdates = countrySubject.observeOn(AppSchedulers.background)
        LiveDataAdapter.toLiveData(
            countryRepository.currentCountry(true).flatMapPublisher { countryUpdates }
        )
    } else {
        EmptyLiveData.get()
    }

    val loading = MutableLiveData(false)

    val splitPhoneEmailState = LiveValue(splitPhoneEmail)

    val verificationStatusState = verificationStatus

    /**
     * The country id is taken once at construction, and later changes are not reflected.
     */
    val countryCodeState = LiveValue(countryResources.countryId())

    val stepNavigation = kycProfileStepViewModel.completionEvent

    fun submitPhoneNumber(phoneNumber: Phonenumber.PhoneNumber) {
        // Each submit starts an independent lookup, and results are pushed in completion order. A
        // slower earlier lookup can overwrite a newer country. Failures are only logged.
        val observer = countryRepository.countryByPhoneCode(phoneNumber.a()).g(AppSchedulers.background)
            .subscribe(
                { country -> countrySubject.onNext(country) },
                { error -> Log.e(TAG, "Failed to find country for phone number", error) }
            )
        addDisposable(observer)
    }

    override fun navigation(): LiveData<(IQFragment) -> Unit> = navigationUseCase.navigation
}
