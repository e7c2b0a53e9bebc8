/*
 * Shares profile selection state across the KYC profile flow. get() keeps one instance in the
 * enclosing KycProfileFragment's view model store and builds it from app-level dependencies only
 * when that store has none yet. The KYC status is requested once and cached. The constructor
 * subscribes to the profile observed for that status, and observeSteps reads the same cached
 * status for its profile steps. Both subscriptions are registered through addDisposable, and the
 * flag and LiveData fields carry the form's options and events to the screens that read them.
 */
package com.quavenor.kyc.profile

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bw.KycAnswerSelectorFactory
import com.quavenor.core.ext.RxExt
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.profile.steps.ProfileStep
import com.quavenor.kyc.selection.KycSelectionViewModel
import viewmodel.BaseViewModel
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.data.repository.KycRepositoryApi
import features.FeaturesProvider
import io.reactivex.rxkotlin.subscribeBy
import le.AppContextFactory
import livedata.LiveEvent
import ne.BackPressedHelper
import oe.FeatureFlags
import unnamed.ClassNames
import uw.SaveProfile

class KycProfileSelectionViewModel(
    val commonSelectionViewModel: KycSelectionViewModel,
    val kycAnswerSelectorFactory: KycAnswerSelectorFactory,
    val saveProfile: SaveProfile,
    val repo: CountryRepository,
    kycRepository: KycRepositoryApi,
    features: FeaturesProvider,
) : BaseViewModel(0) {

    companion object {
        @JvmField
        val TAG: String = ClassNames.nameOf(KycProfileSelectionViewModel::class)

        /**
         * Every fragment under the same profile screen resolves to this one instance, whichever
         * child fragment calls it. The cast requires the lookup to return a KycProfileFragment.
         */
        fun get(f: Fragment): KycProfileSelectionViewModel {
            val profile = BackPressedHelper.findFragment(f, KycProfileFragment::class.java, true) as KycProfileFragment
            val appDeps = AppContextFactory.fromApplication(BackPressedHelper.appContext(f))
            return ViewModelProvider(
                profile.viewModelStore,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return KycProfileSelectionViewModel(
                            KycSelectionViewModel.get(f),
                            KycAnswerSelectorFactory(),
                            SaveProfile(appDeps.profileRequests()),
                            appDeps.countryRepository(),
                            appDeps.kycRepository(),
                            appDeps.features(),
                        ) as T
                    }
                }
            )[KycProfileSelectionViewModel::class.java]
        }
    }

    /**
     * cache() subscribes to the status request on its first subscriber only and replays the result
     * to stepsFlow and to every later observeSteps call.
     */
    val cache = kycRepository.kycStatus().cache()

    val stepsFlow = RxExt.subscribeOnBackground(
        cache.toFlowable().flatMap { status -> commonSelectionViewModel.observeProfile(status) }
    )

    init {
        // Emissions are ignored and the subscription is held only via addDisposable. Errors are
        // logged.
        addDisposable(stepsFlow.subscribeBy(onError = { error -> Log.e(TAG, "Failed to observe profile steps", error) }))
    }

    /** The profile form's state as its parts change it (error and message). */
    val selection = com.quavenor.kyc.profile.steps.ProfileSelection()

    /** The profile form's fields (read once per subscription). */
    val profile = kycRepository.observeProfileFields()

    val stepsState = LiveEvent<ProfileStep>()

    val stepEvents = stepsState

    /**
     * Read once, when the view model is created. The phone screen passes it to its tip, which
     * marks the phone as optional.
     */
    val isOptionalPhoneNumber: Boolean =
        FeatureFlags.isFeatureEnabled(features, "kyc-profile-add-optional-phone-number")

    val phoneNumberEvents = LiveEvent<Any>()

    /**
     * KycProfileViewModel exposes this same object as its fragmentActions, so actions posted
     * through either view model reach the same observers.
     */
    val fragmentActions = MutableLiveData<(IQFragment) -> Unit>()

    /**
     * Passes the cached status's profileSteps to the callback. Because the status is cached,
     * repeated calls reuse the first result instead of requesting it again, and errors are only
     * logged.
     */
    fun observeSteps(onSulNext: (List<ProfileStep>) -> Unit) {
        val disposable = cache.map { status -> status.profileSteps }
            .subscribe(
                { steps -> onSulNext(steps) },
                { error -> Log.e(TAG, "Failed to load profile steps", error) }
            )
        addDisposable(disposable)
    }
}
