package com.quavenor.core.util

/** The network's name shown beside a card (brand names, not translated). */
class CardTypeFormatter {
    fun format(type: CardType): String = when (type) {
        CardType.VISA -> "Visa"
        CardType.MASTERCARD -> "Mastercard"
        CardType.UNKNOWN -> ""
    }
}
