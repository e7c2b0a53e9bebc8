package com.quavenor.cashback.data.models

import q2.b_2

/**
 * Both fields hold keys, not display text. getFaqItemKeys reads them from "cashback-faq" params.
 */
data class CashbackFaqItemKeys(
    @b_2("question")
    val questionKey: String,
    @b_2("description")
    val descriptionKey: String
) {
}
