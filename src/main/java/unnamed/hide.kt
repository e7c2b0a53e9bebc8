package unnamed

import android.view.View
import android.view.ViewStub

/** Hides what this stub inflated (before inflating, only the visibility is kept for later). */
fun ViewStub.hide() {
    visibility = View.GONE
}
