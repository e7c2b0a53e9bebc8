package keypad

/** A key of the on-screen keypads: [keyboard.KeyboardInput]. */
typealias KeyboardInput = keyboard.KeyboardInput
