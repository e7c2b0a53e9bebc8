/*
 * Keeps the TP/SL screen state in LiveData, scoped to the host activity through create so that
 * fragments of that activity share one instance. State holds the input kind, the two values and an
 * on/off flag, with defaults taken from Args. getState seeds the LiveData with those defaults the
 * first time it finds it empty, and stateData exposes that same LiveData object.
 */
package com.quavenor.tpsl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import kpo.KpoAnalytics
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import di.AppSchedulers
import viewmodel.BaseViewModel
import di.DisposableContainer
import io.reactivex.processors.PublishProcessor
import livedata.LiveEvent
import ne.tagName

class TpslViewModel : BaseViewModel(0) {

    val state = MutableLiveData<State>()

    val requests = LiveEvent<Request>()

    private val updates = PublishProcessor.create<(State) -> State>().apply {
        observeOn(AppSchedulers.ui)
    }

    val disposables = DisposableContainer()

    private val kpoAnalytics = KpoAnalytics(CoreServices.core())

    /**
     * Never returns: it always throws, and its Nothing type lets callers use it on the right side
     * of an elvis.
     */
    fun missingArgs(): Nothing {
        throw UninitializedPropertyAccessException("lateinit property args has not been initialized")
    }

    class Args {

        companion object {

            fun defaultType() = TPSLKind.PERCENT

            /**
             * Take profit defaults to 30.0; stop loss depends on the account, 50.0 when it is
             * regulated and 95.0 otherwise.
             */
            fun defaultValue(isTakeProfit: Boolean) = if (isTakeProfit) 30.0 else if (CoreServices.account().isRegulated) 50.0 else 95.0

            fun defaultSign(isTakeProfit: Boolean) = if (isTakeProfit) Sign.PLUS else Sign.MINUS

            fun isEnabledByDefault() = false
        }
    }

    companion object {

        val TAG = TpslViewModel::class.tagName()

        fun create(activity: FragmentActivity): TpslViewModel =
            ViewModelProvider(activity)[TpslViewModel::class.java]
    }

    class Request

    /** What the screen shows: the input kind, the TP and SL values and whether the limits are on. */
    data class State(
        val inputType: TPSLKind = Args.defaultType(),
        val takeProfit: Double = Args.defaultValue(true),
        val stopLoss: Double = Args.defaultValue(false),
        val isEnabled: Boolean = Args.isEnabledByDefault()
    )

    /** The same state, under the name the screen clears it by. */
    val stateData: MutableLiveData<State> get() = state

    /** The screen's state; the defaults until one is set. */
    fun getState(): State = state.value ?: State().also { state.value = it }
}
