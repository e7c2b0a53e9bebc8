package unnamed

import android.view.View
import android.view.ViewStub

/** Helpers for a ViewStub that may or may not be inflated yet. */
object ViewStubUtils {
    /** An inflated stub has left its parent. */
    @JvmStatic fun isInflated(stub: ViewStub): Boolean = stub.parent == null

    /** Hides the inflated view; a stub not inflated yet stays as it is. */
    @JvmStatic fun hide(stub: ViewStub) {
        if (isInflated(stub)) stub.visibility = View.GONE
    }
}
