package com.quavenor.tournaments.impl.no_money

/** What the user tried when the money ran short; [serverValue] is the analytics "source". */
enum class TournamentsNoMoneySource(val serverValue: String) {
    PARTICIPATE("participate"),
    REBUY("rebuy"),
}
