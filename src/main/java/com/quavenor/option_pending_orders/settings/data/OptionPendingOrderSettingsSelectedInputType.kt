package com.quavenor.option_pending_orders.settings.data

/** The settings field the keypad (or the balance chooser) is editing. */
enum class OptionPendingOrderSettingsSelectedInputType {
    BALANCE_TYPE,
    INVESTMENT_TYPE
}
