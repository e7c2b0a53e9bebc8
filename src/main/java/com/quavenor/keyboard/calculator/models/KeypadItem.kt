package com.quavenor.keyboard.calculator.models

import keypad.KeypadEntry

/**
 * Non-digit keys, usable wherever a KeypadEntry is expected.
 */
enum class KeypadItem : KeypadEntry {
    DOT,
    BACKSPACE,
    MULTIPLY,
    DIVIDE
}
