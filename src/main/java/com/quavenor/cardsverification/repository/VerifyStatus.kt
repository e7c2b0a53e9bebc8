package com.quavenor.cardsverification.repository

import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard

/** A card's verification status by its id. */
data class VerifyStatus(val cardId: Long, val status: CardStatus) {
    companion object {
        @JvmStatic
        fun fromCard(card: VerifyCard): VerifyStatus = VerifyStatus(card.id, card.status)
    }
}
