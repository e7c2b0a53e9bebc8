package keyboard

/** Feeds the on-screen keypad's keys into the focused text input of a screen. */
interface KeyboardTextFieldInputUseCase
