package com.quavenor.widgets_compose.keypad.data

import keyboard.KeyboardInput

/** The digit keys of the keypads. */
enum class KeypadNumber(val digit: Char) : KeyboardInput {
    ZERO('0'),
    ONE('1'),
    TWO('2'),
    THREE('3'),
    FOUR('4'),
    FIVE('5'),
    SIX('6'),
    SEVEN('7'),
    EIGHT('8'),
    NINE('9')
}
