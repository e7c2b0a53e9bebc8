package com.quavenor.cardsverification.data

/** A payment card of the user and whether it still waits for verification. */
data class VerifyCard(
    val id: Long,
    val number: String,
    val isVerified: Boolean,
    val status: CardStatus = if (isVerified) CardStatus.VERIFIED else CardStatus.NOT_VERIFIED
)
