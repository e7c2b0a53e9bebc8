package linkspan

import android.text.method.LinkMovementMethod

/** Lets a text view's clickable spans take taps. */
class ClickableMovementMethod : LinkMovementMethod()
