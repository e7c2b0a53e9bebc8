package com.quavenor.core.util

/** A payment card's network, as its number tells it (4: Visa; 51-55, 2221-2720: Mastercard). */
enum class CardType {
    VISA,
    MASTERCARD,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun of(number: String?): CardType {
            val digits = number.orEmpty().filter { it.isDigit() }
            val two = digits.take(2).toIntOrNull() ?: return UNKNOWN
            val four = digits.take(4).toIntOrNull() ?: 0
            return when {
                digits.startsWith("4") -> VISA
                two in 51..55 || (digits.length >= 4 && four in 2221..2720) -> MASTERCARD
                else -> UNKNOWN
            }
        }
    }
}
