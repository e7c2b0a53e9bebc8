package com.quavenor.keyboard.calculator.models

import keyboard.KeyboardInput

/**
 * Non-digit keys, usable wherever a KeyboardInput is expected.
 */
enum class KeypadItem : KeyboardInput {
    DOT,
    BACKSPACE,
    MULTIPLY,
    DIVIDE
}
