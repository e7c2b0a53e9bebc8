/*
 * Builds the view model for one KYC profile step by wiring screen-facing LiveData to two sibling
 * selection view models. The companion factory fetches those siblings for the fragment and creates
 * this instance once per fragment view-model store. The completion, message and loading holders
 * are the common selection view model's own objects, so events and loading state are shared with
 * it. The profile selection's update stream feeds the error and message LiveData, and each falls
 * back to an empty value if the stream fails. The cached profile feeds stateLiveData and the
 * per-field observers.
 */
package com.quavenor.kyc.profile.steps

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.microservices.kyc.response.UserProfileField
import com.quavenor.core.ui.livedata.SingleLiveData
import com.quavenor.core.util.Optional
import com.quavenor.kyc.profile.KycProfileSelectionViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel

import viewmodel.BaseViewModel

import com.quavenor.core.data.repository.KycRepositoryApi

import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn

import le.AppContextFactory

import livedata.LiveEvent
import ww.AddressAnalytics


class KycProfileStepViewModel(
    val commonSelectionViewModel: KycSelectionViewModel,
    val profileSelectionViewModel: KycProfileSelectionViewModel,
    val repo: KycRepositoryApi,
    val addressAnalytics: AddressAnalytics
) : BaseViewModel(0) {

    companion object {
        @JvmField
        val TAG: String = KycProfileStepViewModel::class.java.simpleName

        fun get(fragment: Fragment): KycProfileStepViewModel {
            val component = AppContextFactory.fromApplication(fragment.requireContext().applicationContext)

            val commonSelectionViewModel = KycSelectionViewModel.get(fragment)
            val profileSelectionViewModel = KycProfileSelectionViewModel.get(fragment)

            // The provider is keyed on the fragment's own store, so a retained instance is
            // returned after a configuration change. The factory runs only when no instance exists
            // yet, and the siblings captured at that point stay bound to the instance.
            val provider = ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return KycProfileStepViewModel(
                        commonSelectionViewModel,
                        profileSelectionViewModel,
                        component.kycRepository(),
                        AddressAnalytics(component.analytics())
                    ) as T
                }
            })

            return provider.get(KycProfileStepViewModel::class.java)
        }
    }

    /** False while a sub-step's screen shows (its back goes forward in the flow's animation). */
    val reverseBackNavigationDirection = MutableLiveData(true)

    val completionEvent: LiveEvent<Unit>
    val messageEvent: LiveEvent<String>

    val stateLiveData: MediatorLiveData<Any?>

    val selectedState: MutableLiveData<Optional<State>>

    val errorLiveData: LiveData<Optional<String>>

    val messageLiveData: LiveData<String>

    val loadingLiveData: MutableLiveData<Boolean>

    init {
        // The profile form's state after each change: its error (if any) and its message.
        val switched = profileSelectionViewModel.selection.updates

        // These are the same event objects as in the common selection view model, so completions
        // and messages fired there reach this step's observers.
        completionEvent = commonSelectionViewModel.completionEvent
        messageEvent = commonSelectionViewModel.messageEvent

        val profileLiveData = SingleLiveData(profileSelectionViewModel.profile, true)
        // This mediator only forwards profileLiveData's values, and further sources can be added
        // to it later.
        stateLiveData = MediatorLiveData<Any?>().apply {
            addSource(profileLiveData) { value = it }
        }

        // It starts empty, and nothing in this class writes to it.
        selectedState = MutableLiveData(Optional.empty())

        // It starts with an empty Optional so observers see no error before the first update, and
        // each later update emits its error wrapped.
        val errorSource = profileSelectionViewModel.selection.updates
            .map { Optional.of(it.error) }
            .startWith(Optional.empty())
            .doOnError { android.util.Log.w(TAG, "profile selection", it) }
        // If the stream fails, the warning is logged, an empty Optional is emitted and the stream
        // ends, so observers get an empty value instead of the failure. fromPublisher subscribes
        // only while the LiveData has active observers.
        errorLiveData = LiveDataReactiveStreams.fromPublisher(
            FlowableOnErrorReturn(errorSource) { Optional.empty() }
        )

        // Unlike errorSource there is no starting value, so messageLiveData stays unset until the
        // first update, and a null message becomes an empty string.
        val messageSource = switched
            .map { it.message.orEmpty() }
            .doOnError { android.util.Log.w(TAG, "profile message", it) }
        messageLiveData = LiveDataReactiveStreams.fromPublisher(
            FlowableOnErrorReturn(messageSource) { "" }
        )

        // This is a shared holder, so setting it here also changes the common selection view
        // model's loading state.
        loadingLiveData = commonSelectionViewModel.loading
    }

    // Emits the cached profile value mapped to the given field.
    fun observeField(fieldType: UserProfileField) =
        SingleLiveData(
            profileSelectionViewModel.profile.map { Optional.of(it.field(fieldType)) },
            true
        )
}
