package com.quavenor.core.microservices.billing.response.deposit

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod

/** Card type → pattern of the card numbers of that type (by their leading digits). */
val IMAGE_PATTERNS: Map<String, Regex> = linkedMapOf(
    "visa" to Regex("^4\\d*"),
    "mastercard" to Regex("^(5[1-5]|2[2-7])\\d*"),
    "maestro" to Regex("^(50|5[6-9]|6[0-9])\\d*"),
    "mir" to Regex("^220[0-4]\\d*"),
    "amex" to Regex("^3[47]\\d*")
)

/**
 * The card patterns that apply to this item: those of the card types a payment method accepts,
 * or all of [patterns] when the item names no card types.
 */
fun CashboxItem.imagePatterns(patterns: Map<String, Regex>): Map<String, Regex> {
    val cardTypes = (this as? PaymentMethod)?.cardTypes?.map { it.lowercase() }
    return if (cardTypes.isNullOrEmpty()) patterns else patterns.filterKeys { it in cardTypes }
}
