/*
 * Maps invitation code strings to enum constants, using UNKNOWN when no code matches.
 */
package com.quavenor.core.microservices.regulators

enum class ProTraderInvitationType(val value: String) {
    PRO_TRADER_PRO_BENEFITS("pro-benefits"),
    PRO_TRADER_SELECTED_REMINDER("selected-reminder"),
    PRO_TRADER_PRO_TRADER_APPLICATION("protrader_application"),
    UNKNOWN("_UNKNOWN");

    companion object {
        /**
         * Java callers can call fromValue directly; both null and "other" return UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: String?): ProTraderInvitationType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
