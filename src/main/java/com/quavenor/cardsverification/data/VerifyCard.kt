package com.quavenor.cardsverification.data

/**
 * A payment card of the user and whether it still waits for verification; its network (from the
 * number) and when it was added (seconds, 0 when unknown).
 */
data class VerifyCard(
    val id: Long,
    val number: String,
    val isVerified: Boolean,
    val status: CardStatus = if (isVerified) CardStatus.VERIFIED else CardStatus.NOT_VERIFIED,
    val created: Long = 0L,
    val type: com.quavenor.core.util.CardType = com.quavenor.core.util.CardType.of(number)
)
