package com.quavenor.keyboard.calculator.models

/** The calculator field the keypad types into. */
enum class KeyboardFocusedField {
    NONE,
    AMOUNT,
    COEFFICIENT,
}
