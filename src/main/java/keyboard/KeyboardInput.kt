package keyboard

/** A key of the app's on-screen keypads: a digit or one of the special keys. */
interface KeyboardInput
