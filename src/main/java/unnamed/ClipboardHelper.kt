package unnamed

import com.quavenor.core.CoreServices

/** Copies text to the system clipboard ([Clipboard]) from anywhere in the app. */
object ClipboardHelper {
    /** True when [text] is on the clipboard; false when the system refused it. */
    @JvmStatic
    fun copy(label: CharSequence?, text: CharSequence): Boolean = try {
        Clipboard(CoreServices.appContext()).copy(label, text)
        true
    } catch (e: SecurityException) {
        false
    }
}
