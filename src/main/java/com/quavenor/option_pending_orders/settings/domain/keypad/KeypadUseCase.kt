package com.quavenor.option_pending_orders.settings.domain.keypad

/** The settings screen's keypad: [OptionPendingOrderSettingsKeypadUseCase] under the view model's name. */
typealias KeypadUseCase = OptionPendingOrderSettingsKeypadUseCase
