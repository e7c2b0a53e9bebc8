/*
 * Holds the state for verifying one side of a card and loads that card's status message. The
 * mutable state feeds a mediator that keeps only the showProcess flag, with repeats dropped, so
 * observers see in-progress toggles rather than every state change. loadCardStatus maps the
 * repository result to text through resources and pushes it to messageEvent. It registers the
 * subscription with the delegated disposables.
 */
package com.quavenor.cardsverification.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.quavenor.R
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.cardsverification.status.model.CardSide
import com.quavenor.cardsverification.status.perform.PerformVerifyResources
import com.ixrerex.sdk.result.IxrerexResult

import io.reactivex.rxkotlin.subscribeBy

import unnamed.CardInteractor
import unnamed.Disposables
import unnamed.LiveDataFactory
import unnamed.ObservableValue
import unnamed.ResultHolder
import unnamed.ValueHolder
import unnamed.VerifyRouter

class CardSideVerificationViewModel(
    val side: CardSide,
    val card: VerifyCard?,
    val cardInteractor: CardInteractor,
    val resources: PerformVerifyResources,
    val disposables: Disposables,
    val router: ResultHolder<VerifyRouter>
) : Disposables by disposables {

    /**
     * Each state fixes which of error, content and progress is visible; DEFAULT and DONE carry
     * identical flags, so a view driven by the flags alone treats them the same.
     */
    enum class State(val showError: Boolean, val showContent: Boolean, val showProcess: Boolean) {
        DEFAULT(false, true, false),
        IN_PROGRESS(false, false, true),
        ERROR(true, false, false),
        DONE(false, true, false)
    }

    val state: MutableLiveData<State> = LiveDataFactory.create(State.DEFAULT)
    val distinctState: LiveData<Boolean>

    init {
        val data = MediatorLiveData<Boolean>()
        val onStateChanged: (State) -> Unit = { data.value = it.showProcess }
        // Re-emits a flag of the current state, skipping repeated values below
        data.addSource(state, LiveDataFactory.ObserverAdapter(onStateChanged))
        // Only IN_PROGRESS yields true, so DEFAULT then DONE emits a single false, while DEFAULT,
        // IN_PROGRESS, ERROR emits false, true, false.
        distinctState = data.distinctUntilChanged()
    }

    /**
     * Only CardSide.FRONT gets the front title; every other side gets the back title.
     */
    val titleRes = ValueHolder(if (side == CardSide.FRONT) R.string.front_side else R.string.back_side)
    val messageEvent = ObservableValue<String>()

    var ixrerexResult: IxrerexResult? = null

    // Requests the card's status and publishes the resulting message
    fun loadCardStatus() {
        // card must be non-null before this is called, otherwise the call throws before any
        // request starts.
        val observer = cardInteractor.repository.getCardStatus(card!!.id)
            .map {
                resources.getCardClarification(it)
            }
            .subscribeBy(onError = {
                messageEvent.set(resources.getCardClarificationDefault())
            }, onSuccess = {
                messageEvent.set(it)
            })
        // Tracking the subscription lets it be disposed together with the others held by this
        // object.
        disposables.addDisposable(observer)
    }
}
