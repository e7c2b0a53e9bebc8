package com.quavenor.kyc.profile.steps

import androidx.compose.animation.core.d0_2
import androidx.compose.animation.core.t0_2
import androidx.compose.animation.core.u0_2
import androidx.compose.animation.core.w0_2
import androidx.compose.foundation.text.input.internal.i3_2
import androidx.compose.material3.df_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import b70.StreamFunction

import bh0.FallbackFunction
import bh0.ValueSetter

import ca0.CapturingFunction

import com.quavenor.core.Core
import com.quavenor.core.data.mediators.MediatorFunction
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.microservices.kyc.response.UserProfileField
import com.quavenor.core.ui.livedata.SingleLiveData
import com.quavenor.core.util.FeatureFlags
import com.quavenor.core.util.Optional
import com.quavenor.instrument.confirmation.new_vertical_confirmation.ConfirmationFunction
import com.quavenor.instrument.confirmation.new_vertical_confirmation.ConfirmationMapper
import com.quavenor.kyc.profile.KycProfileSelectionViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.portfolio.details.DetailsConsumer
import com.quavenor.view.toppanel.TopPanelFunction
import com.quavenor.view.toppanel.TopPanelMapper

import di.RxAdapters

import ef.ErrorConsumer
import ef.ErrorHandler

import ej.BaseViewModel

import ge.KycRepository

import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn
import io.reactivex.internal.operators.single.SingleMap

import ne.LiveDataAdapters
import ne.hostContext
import ne.simpleTag

import le.analyticsComponent
import e8.componentHolder

import ww.AddressAnalytics
import ww.ErrorFallback

import zd.LiveEvent

/**
 * Shares its completion, message and loading holders with the common selection view model, so both
 * read and write the same objects.
 */
class KycProfileStepViewModel(
    val commonSelectionViewModel: KycSelectionViewModel,
    val profileSelectionViewModel: KycProfileSelectionViewModel,
    val repo: KycRepository,
    val addressAnalytics: AddressAnalytics
) : BaseViewModel(0) {

    companion object {
        @JvmField
        val TAG: String = KycProfileStepViewModel::class.simpleTag()

        fun get(fragment: Fragment): KycProfileStepViewModel {
            val component = analyticsComponent(componentHolder(fragment.hostContext()))

            val commonSelectionViewModel = KycSelectionViewModel.get(fragment)
            val profileSelectionViewModel = KycProfileSelectionViewModel.get(fragment)

            // The factory ignores modelClass and always builds this type. It runs only when the
            // fragment's store holds no instance yet, so later get calls return the first instance
            // with the dependencies it captured then.
            val provider = ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return KycProfileStepViewModel(
                        commonSelectionViewModel,
                        profileSelectionViewModel,
                        Core.getInstance().repo,
                        AddressAnalytics(component.analytics())
                    ) as T
                }
            })

            return provider.get(KycProfileStepViewModel::class.java)
        }
    }

    val flags: FeatureFlags = FeatureFlags

    val completionEvent: LiveEvent<Unit>
    val messageEvent: LiveEvent<String>

    val stateLiveData: MediatorLiveData<Any?>

    val selectedState: MutableLiveData<Optional<State>>

    val errorLiveData: LiveData<Optional<String>>

    val messageLiveData: LiveData<String>

    val loadingLiveData: MutableLiveData<Boolean>

    /**
     * Built first because messageSource below is derived from it.
     */
    init {
        val switched = profileSelectionViewModel.selection.updates
            .I(MediatorFunction(t0_2(9), 7))
            .b0(StreamFunction(CapturingFunction(this, 10), 12))

        // These are the common view model's own event objects, not copies, so an event posted
        // through either view model reaches observers of both.
        completionEvent = commonSelectionViewModel.completionEvent
        messageEvent = commonSelectionViewModel.messageEvent

        val profileLiveData = SingleLiveData(profileSelectionViewModel.profile, true)
        stateLiveData = MediatorLiveData<Any?>().apply {
            addSource(profileLiveData, LiveDataAdapters.ObserverAdapter(ValueSetter(this, 5)))
        }

        // Starts empty so observers see "nothing selected" before any choice is made.
        selectedState = MutableLiveData(Optional.empty())

        val errorSource = profileSelectionViewModel.selection.updates
            .I(TopPanelFunction(d0_2(6), 7))
            .b0(ConfirmationFunction(df_2(this, 6), 6))
            .U(Optional.empty())
            .doOnError(ErrorConsumer(ErrorHandler(3), 5))
        // LiveDataReactiveStreams rethrows a publisher error. The onErrorReturn wrapper replaces
        // the error with the fallback value and ends the stream, so after the first error this
        // LiveData stops updating. doOnError above runs before the fallback.
        errorLiveData = LiveDataReactiveStreams.fromPublisher(
            FlowableOnErrorReturn(errorSource, RxAdapters.FunctionAdapter(ErrorFallback()))
        )

        val messageSource = switched
            .I(TopPanelMapper(u0_2(9), 7))
            .doOnError(DetailsConsumer(w0_2(11), 4))
        // Same error rule as errorLiveData: one error ends updates after a single fallback value.
        messageLiveData = LiveDataReactiveStreams.fromPublisher(
            FlowableOnErrorReturn(messageSource, RxAdapters.FunctionAdapter(FallbackFunction(1)))
        )

        // The same MutableLiveData instance, so a write here also changes the common view model's
        // loading state.
        loadingLiveData = commonSelectionViewModel.loading
    }

    // Emits the cached profile value mapped to the given field.
    fun observeField(fieldType: UserProfileField) =
        SingleLiveData(
            SingleMap(profileSelectionViewModel.profile, ConfirmationMapper(i3_2(fieldType, 8), 12)),
            true
        )
}
