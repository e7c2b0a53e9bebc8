/*
 * Maps invitation strings to enum constants.
 */
package com.quavenor.system

enum class ProTraderInvitationType(val value: String) {
    PRO_TRADER_PRO_BENEFITS("pro-benefits"),
    PRO_TRADER_SELECTED_REMINDER("selected-reminder"),
    PRO_TRADER_PRO_TRADER_APPLICATION("protrader_application"),
    UNKNOWN("_UNKNOWN");

    companion object {
        @JvmStatic
        fun fromValue(value: String?) : ProTraderInvitationType {
            // Matching is exact and case-sensitive; null or unmatched values give UNKNOWN.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
