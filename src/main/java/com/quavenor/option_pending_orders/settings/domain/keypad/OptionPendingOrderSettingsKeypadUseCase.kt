package com.quavenor.option_pending_orders.settings.domain.keypad

import keyboard.KeyboardInput

/** Applies one keypad key to the amount being typed (at most [maxFractionDigits] after the dot). */
interface OptionPendingOrderSettingsKeypadUseCase {
    fun updateAmount(keypadKey: KeyboardInput, oldAmount: String, maxFractionDigits: Int): String
}
