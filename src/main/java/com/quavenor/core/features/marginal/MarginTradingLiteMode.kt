/*
 * Lists the lite margin modes that the margin UI state is derived from.
 */
package com.quavenor.core.features.marginal

enum class MarginTradingLiteMode {
    SELECTABLE, ISOLATED, CROSS, NONE
}
