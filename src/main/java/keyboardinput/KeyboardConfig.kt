package keyboardinput

/** Limits of a keypad-driven field: [keyboard.KeyboardConfig]. */
typealias KeyboardConfig = keyboard.KeyboardConfig
