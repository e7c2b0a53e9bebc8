/*
 * Lists the keypad's non-digit keys as KeyboardInput values.
 */
package com.quavenor.widgets_compose.keypad.data

import keyboard.KeyboardInput

enum class KeypadItem : KeyboardInput {
    DOT,
    BACKSPACE,
    MULTIPLY,
    DIVIDE
}
