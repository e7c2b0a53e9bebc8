package viewstub

import android.view.ViewStub

/** View stub helpers. */
object ViewStubUtils {
    /** Whether the stub has been inflated (it leaves the view tree then). */
    @JvmStatic
    fun isInflated(stub: ViewStub): Boolean = stub.parent == null
}
