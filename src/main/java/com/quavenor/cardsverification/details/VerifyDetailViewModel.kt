/*
 * Turns one card's verification status into UI state for a detail screen. The card passed to the
 * constructor starts a Flowable of live updates from the verification socket, and getState maps
 * each update to a State exposed as LiveData. Socket errors fall back to a value built from the
 * original card. Navigation commands come straight from the NavigationChannel.
 */
package com.quavenor.cardsverification.details

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.rx.MapFunctionAdapter
import com.quavenor.core.ui.livedata.RxLiveData
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn
import navigation.NavigationChannel
import unnamed.CardErrorHandler
import unnamed.CardInteractor as CardsInteractor
import unnamed.CardUpdateMapper
import unnamed.CommandSource
import unnamed.ErrorReturnAdapter
import unnamed.StatusGroups
import unnamed.VerificationSocketInteractor
import unnamed.VerifyNavigator
import viewmodel.BaseViewModel

class VerifyDetailViewModel(
    card: VerifyCard,
    private val cardsInteractor: CardsInteractor,
    private val stateSource: NavigationChannel<VerifyNavigator>,
    verificationSocketInteractor: VerificationSocketInteractor
) : BaseViewModel(0), CommandSource {

    /**
     * This is an inner class, so each instance holds a reference to the view model. A null iconRes
     * or titleRes means no resource for that element, and textColorRes defaults to the primary
     * text color.
     */
    inner class State(
        val card: VerifyCard,
        @DrawableRes val iconRes: Int? = null,
        @StringRes val titleRes: Int? = null,
        val showError: Boolean = false,
        @ColorRes val textColorRes: Int = R.color.text_primary_default
    )

    /**
     * The in-progress group is tested first, so a status in that group wins over the VERIFIED and
     * DECLINED branches. For example, DECLINED gives the attention icon, the declined title,
     * showError true and the negative color, while any unlisted status shows only the non-verified
     * title with an error.
     */
    private fun getState(card: VerifyCard): State =
        when (card.status) {
            in StatusGroups.inProgress -> State(card, R.drawable.ic_progress, R.string.awaiting_verification, showError = false, R.color.text_secondary_default)
            CardStatus.VERIFIED -> State(card, textColorRes = R.color.text_primary_default)
            CardStatus.DECLINED -> State(card, R.drawable.ic_attention_transparent, R.string.declined, showError = true, textColorRes = R.color.text_negative_default)
            else -> State(card, titleRes = R.string.card_non_verified, showError = true, textColorRes = R.color.text_negative_default)
        }

    val state: LiveData<State>

    init {
        // card updates, falling back to the given card on error, starting with it and without repeats
        val cardUpdates = FlowableDistinctUntilChanged(
            FlowableOnErrorReturn(
                verificationSocketInteractor.observeCard(card.id)
                    .map(MapFunctionAdapter(CardUpdateMapper(card, 7))),
                ErrorReturnAdapter(CardErrorHandler(card, 1), 21)
            ).startWith(card),
            Functions.identity(),
            ObjectHelper.equalsPredicate()
        )
        // startWith comes after the error fallback, so the given card is emitted first. Distinct
        // filtering then drops any card equal to the one before it, such as a fallback equal to
        // the starting card.
        state = RxLiveData(cardUpdates.map(StateMapper(::getState)))
    }

    override fun getCommands(): LiveData<(IQFragment) -> Unit> = stateSource.commands
}
