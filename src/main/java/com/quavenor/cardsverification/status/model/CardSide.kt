package com.quavenor.cardsverification.status.model

/** The side of a card whose photo the verification asks for. */
enum class CardSide { FRONT, BACK }
