package unnamed

import android.view.View

/** Points the user at a field the form found missing: it takes the focus and shakes once. */
fun View.highlight() {
    requestFocus()
    animate().cancel()
    translationX = 0f
    animate().translationX(SHAKE).setDuration(SHAKE_MS).withEndAction {
        animate().translationX(0f).setDuration(SHAKE_MS).start()
    }.start()
}

private const val SHAKE = 12f
private const val SHAKE_MS = 80L
