package com.quavenor.core.util

/**
 * A payment card's network, as its (masked) number tells it: 4 Visa; 51-55, 2221-2720 Mastercard. A
 * number that does not start with its digits tells nothing.
 */
enum class CardType {
    VISA,
    MASTERCARD,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun of(number: String?): CardType {
            val text = number.orEmpty().trim()
            if (text.firstOrNull()?.isDigit() != true) return UNKNOWN
            val digits = text.takeWhile { it.isDigit() || it == ' ' || it == '-' }.filter { it.isDigit() }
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
