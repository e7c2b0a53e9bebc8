package buttonstyle

import android.view.View

/** Lets the button take taps again (its drawables show the enabled state). */
fun View.enable() {
    isEnabled = true
}

/** Stops the button from taking taps (its drawables show the disabled state). */
fun View.disable() {
    isEnabled = false
}
