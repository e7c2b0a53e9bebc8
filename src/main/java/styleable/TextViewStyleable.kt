package styleable

import com.quavenor.R

/** The attribute set of the app's text views. */
object TextViewStyleable {
    /** 0 drawableBottom, 1 drawableLeft, 2 drawableRight, 3 drawableTop, 4 extraFont, 5 robotoFont. */
    @JvmField val textViewAttrs: IntArray = R.styleable.RobotoTextView
}
