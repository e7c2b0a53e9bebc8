package com.quavenor.cardsverification.data

/** Where a saved card's verification stands. */
enum class CardStatus {
    NOT_VERIFIED,
    AWAITING,
    VERIFIED,
    DECLINED,
    FAILED;

    companion object {
        /** The status the cashier names ("verified", "declined", "awaiting", "failed"); anything else is not verified. */
        @JvmStatic
        fun of(value: String?): CardStatus = when (value) {
            "verified" -> VERIFIED
            "declined" -> DECLINED
            "awaiting" -> AWAITING
            "failed" -> FAILED
            else -> NOT_VERIFIED
        }
    }
}
