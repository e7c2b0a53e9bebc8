/*
 * Loads the user's cards for the verification list and publishes them as a view state. A Unit
 * pushed into actionsProcessor from init starts verifyCardsRepository.receive(). Each emitted list
 * is turned into CardItems and passed to applyCards. applyCards posts either an error or
 * date-sorted content, then stores a VerifyStatus per card. state starts as Progress, and
 * navigation commands come straight from the injected channel.
 */
package com.quavenor.cardsverification.list

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.cardsverification.di.CardsVerificationComponent
import com.quavenor.cardsverification.repository.VerifyStatus
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CardType
import com.quavenor.core.util.CardTypeFormatter
import viewmodel.BaseViewModel
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import navigation.NavigationChannel
import unnamed.ClassNames
import unnamed.LiveDataFactory
import pa.CardComparator
import pa.CardItem
import pa.VerifyCardsNavigation
import cards.VerifyCardsRepository
import qa.VerifyLocalStatusesRepository
import navigation.NavigationProvider

class VerifyCardsViewModel(
    private val localStatusesRepository: VerifyLocalStatusesRepository,
    private val navigation: NavigationChannel<VerifyCardsNavigation>,
    private val verifyCardsRepository: VerifyCardsRepository,
    private val cardTypeFormat: CardTypeFormatter
) : BaseViewModel(0), NavigationProvider {

    companion object {
        @JvmField
        val TAG = ClassNames.tagOf(VerifyCardsViewModel::class)

        /**
         * Scoped to the activity's ViewModelStore, so fragments of the same activity get the same
         * instance.
         */
        fun create(activity: FragmentActivity): VerifyCardsViewModel {
            val viewModelFactory = CardsVerificationComponent
                .get(activity)
                .getViewModelFactory()
            return ViewModelProvider(activity.viewModelStore, viewModelFactory)
                .get(VerifyCardsViewModel::class.java)
        }
    }

    /**
     * Each subclass sets exactly one flag, so the kind of state can be read as a plain Boolean
     * field.
     */
    sealed class ViewState(
        @JvmField val isError: Boolean = false,
        @JvmField val isContent: Boolean = false,
        @JvmField val isProgress: Boolean = false
    ) {

        /**
         * errorText is a string resource id.
         */
        data class Error(val errorText: Int) : ViewState(isError = true)

        data object Progress : ViewState(isProgress = true)

        data class Content(val items: List<CardItem>) : ViewState(isContent = true)
    }

    /**
     * Each Unit starts a fresh load; switchMap disposes the previous receive() subscription, so
     * only the newest result is applied.
     */
    private val actionsProcessor = PublishProcessor.create<Unit>()

    @JvmField
    val state: MutableLiveData<ViewState> = LiveDataFactory.mutableOf(ViewState.Progress)

    init {
        addDisposable(
            actionsProcessor
                .switchMap {
                    verifyCardsRepository.receive()
                }
                .map { cards ->
                    cards.map { card ->
                        val typeName = when (card.type) {
                            CardType.VISA, CardType.MASTERCARD -> cardTypeFormat.format(card.type)
                            else -> null
                        }
                        CardItem(card, typeName)
                    }
                }
                .subscribeBy(
                    onError = {
                        state.postValue(ViewState.Error(R.string.unknown_error_occurred))
                    },
                    onNext = ::applyCards
                )
        )

        // Must follow the subscription above: PublishProcessor does not replay, so an earlier
        // emission would be lost.
        actionsProcessor.onNext(Unit)
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    private fun applyCards(cards: List<CardItem>) {
        // An empty list is shown as an error message, not as empty content.
        if (cards.isEmpty()) {
            state.postValue(ViewState.Error(R.string.you_have_no_added_cards))
        } else {
            val sorted = cards.sortedWith(CardComparator.BY_DATE)
            state.postValue(ViewState.Content(sorted))

            // Statuses are saved in the sorted order; a save failure is only logged and leaves the
            // shown content unchanged.
            addDisposable(
                localStatusesRepository.save(sorted.map { VerifyStatus.fromCard(it.card) })
                    .subscribeBy(
                        onError = { error -> Log.w(TAG, "Failed to save statuses", error) },
                        onComplete = {}
                    )
            )
        }
    }
}
