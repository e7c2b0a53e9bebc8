/*
 * Holds the KYC country-step state: the selected first and second citizenship, their profile
 * fields and their titles. It also re-exposes the PEP, US-resident and investment-citizenship
 * state objects and the navigation channel. Instances come from `get`, which builds them through a
 * private factory wired to the fragment's shared profile-step and country view models. At
 * construction it loads the country list and the user profile once and fills both citizenship
 * values from them. When cleared, it restores the shared KYC continue button state.
 */
package com.quavenor.kyc.profile.steps.country

import analytics.KycAnalytics
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.config.Config
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.kyc.response.UserProfileField
import com.quavenor.core.microservices.transaction.TransactionRequests
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CountryResources
import com.quavenor.country.CountryRouter
import com.quavenor.country.CountryViewModel
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import countrystep.AnalyticsInfo
import countrystep.CountryAnalytics
import countrystep.CountryNavigator
import countrystep.CountryStepContract
import countrystep.InvestmentCitizenshipState
import countrystep.PepState
import countrystep.UsResidentState
import dependencies.coreDependencies
import com.quavenor.core.rx.DisposableUseCase
import extensions.requireApplication
import io.reactivex.rxkotlin.Flowables
import kycdeps.checkHasKyc
import livedata.ImmutableLiveData
import navigation.NavigationChannel
import navigation.NavigatorSource
import viewmodel.BaseViewModel

/**
 * ViewModel of country selection step.
 */
internal class KycCountryViewModel(
    countryViewModel: CountryViewModel,
    val profileStepViewModel: KycProfileStepViewModel,
    val navigation: NavigationChannel<CountryNavigator>,
    val analyticsInfo: AnalyticsInfo,
    countryResources: CountryResources,
    pepUseCase: PepState,
    usResidentUseCase: UsResidentState,
    acquiredInvestmentUseCase: InvestmentCitizenshipState,
    disposableUseCase: DisposableUseCase,
) : BaseViewModel(0), NavigatorSource, CountryStepContract {

    companion object {
        val TAG: String = KycCountryViewModel::class.java.name

        /**
         * Runs `checkHasKyc` before anything is built. `ViewModelProvider` then returns the
         * instance already held in the fragment's `viewModelStore`, so the factory runs only when
         * that store has no `KycCountryViewModel` yet.
         */
        fun get(fragment: Fragment): KycCountryViewModel {
            checkHasKyc(coreDependencies(requireApplication(fragment)))

            val resources = CountryResources.get(Config.getInstance())
            val navigator = CountryNavigator(CountryRouter, resources)
            val factory = ViewModelFactory(fragment, navigator, resources)
            return ViewModelProvider(fragment.viewModelStore, factory).get(KycCountryViewModel::class.java)
        }
    }

    /**
     * Ignores `modelClass` and returns a `KycCountryViewModel` every time, which is why the
     * generic cast is unchecked.
     */
    private class ViewModelFactory(
        private val fragment: Fragment,
        private val navigator: CountryNavigator,
        private val resources: CountryResources,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // One instance is shared by `UsResidentState` and the view model, which passes it to
            // `disposeOnCleared` in `init`.
            val disposableUseCase = DisposableUseCase()
            val profileStepViewModel = KycProfileStepViewModel.get(fragment)
            val analytics = CountryAnalytics(TransactionRequests.coreDependencies.analytics())
            val countryViewModel = CountryViewModel.get(fragment)
            return KycCountryViewModel(
                countryViewModel,
                profileStepViewModel,
                NavigationChannel(navigator),
                AnalyticsInfo(),
                resources,
                PepState(profileStepViewModel, analytics),
                UsResidentState(profileStepViewModel, disposableUseCase, analytics),
                InvestmentCitizenshipState(profileStepViewModel, analytics),
                disposableUseCase,
            ) as T
        }
    }

    /**
     * The constructor's state objects are republished as public properties so that callers holding
     * the view model can reach them.
     */
    val pepUseCase = pepUseCase
    val acquiredInvestmentUseCase = acquiredInvestmentUseCase
    val usResidentUseCase = usResidentUseCase
    val analytics = KycAnalytics
    val citizenship: MutableLiveData<Country> = MutableLiveData()

    val citizenshipField = profileStepViewModel.fieldLiveData(UserProfileField.CITIZENSHIP_ID)

    /**
     * The title is read once from the resources when the view model is built and never changes
     * afterwards.
     */
    val citizenshipTitle = ImmutableLiveData(countryResources.citizenshipTitle())

    val secondCitizenship: MutableLiveData<Country> = MutableLiveData()

    val secondCitizenshipField = profileStepViewModel.fieldLiveData(UserProfileField.SECOND_CITIZENSHIP_ID)

    val secondCitizenshipTitle = ImmutableLiveData(countryResources.secondCitizenshipTitle())

    init {
        disposeOnCleared(disposableUseCase)

        // Fills the selected citizenships once both the countries and the profile are available
        val countries = countryViewModel.repository.getCountries(true)
            .map { list -> list.associateBy { it.id } }
            .toFlowable()
        // `combineLatest` waits until both the countries map and the profiles have emitted.
        // `firstOrError` then takes only that first pair, so later profile emissions do not update
        // either citizenship. If either source completes without emitting, the error branch logs a
        // warning instead. Lookups are by country id: a profile `citizenshipId` of 5 with no
        // country whose id is 5 sets `citizenship` to null.
        disposeOnCleared(
            Flowables.combineLatest(countries, profileStepViewModel.userProfiles())
                .firstOrError()
                .subscribe({ (countriesById, profile) ->
                    citizenship.value = countriesById[profile.citizenshipId]
                    secondCitizenship.value = countriesById[profile.secondCitizenshipId]
                }, { Log.w(TAG, "Failed to load countries", it) })
        )
    }

    /**
     * Runs when the owning store is cleared and writes into `kycViewModel`, reached through the
     * profile step view model, not into this object.
     */
    override fun onCleared() {
        super.onCleared()

        profileStepViewModel.kycViewModel.apply {
            continueEnabled.value = true
            // `postValue` applies the empty text later on the main thread, while `continueEnabled`
            // above is set immediately.
            continueText.postValue(LazyString.Empty)
        }
    }

    /**
     * @return navigator commands queue
     */
    override fun navigatorCommands(): LiveData<Function1<IQFragment, Unit>> = navigation.commands
}
