package com.quavenor.cardsverification.status.perform

import android.content.res.Resources
import com.quavenor.R
import com.quavenor.cardsverification.data.CardStatus

/** The texts of the card photo verification: what the card's status asks of the user. */
class PerformVerifyResources(private val resources: Resources) {

    /** The clarification for the card's [status]. */
    fun getCardClarification(status: CardStatus): String = resources.getString(
        when (status) {
            CardStatus.NOT_VERIFIED -> R.string.card_clarification_not_verified
            CardStatus.AWAITING -> R.string.card_clarification_awaiting
            CardStatus.VERIFIED -> R.string.card_clarification_verified
            CardStatus.DECLINED, CardStatus.FAILED -> R.string.card_clarification_declined
        }
    )

    /** The clarification shown when the card's status can't be had. */
    fun getCardClarificationDefault(): String = resources.getString(R.string.card_clarification_default)
}
