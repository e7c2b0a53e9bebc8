// Stand-in for androidx.databinding.ViewStubProxy (the data binding runtime is not served): holds a
// ViewStub until it is inflated, then the view it became.
package androidx.databinding

import android.view.View
import android.view.ViewStub

class ViewStubProxy(stub: ViewStub) {
    /** The stub, or null once it has been inflated. */
    var viewStub: ViewStub? = stub
        private set

    private var inflated: View? = null
    private var listener: ViewStub.OnInflateListener? = null

    init {
        stub.setOnInflateListener { s, view ->
            inflated = view
            viewStub = null
            listener?.onInflate(s, view)
        }
    }

    val isInflated: Boolean
        get() = inflated != null

    /** The inflated view; only read it once [isInflated]. */
    val root: View
        get() = inflated ?: throw IllegalStateException("The stub is not inflated")

    fun setOnInflateListener(listener: ViewStub.OnInflateListener?) {
        this.listener = listener
    }
}
