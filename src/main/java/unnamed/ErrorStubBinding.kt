package unnamed

import android.view.View
import com.quavenor.R

/** The error view inflated from a popup's error stub (layout islamic_error_stub): its retry button. */
class ErrorStubBinding(override val root: View, val retryButton: View) : androidx.viewbinding.ViewBinding {
    companion object {
        @JvmStatic
        fun bind(view: View): ErrorStubBinding = ErrorStubBinding(view, view.requireViewById<View>(R.id.retryButton))
    }
}
