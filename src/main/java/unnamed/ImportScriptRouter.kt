package unnamed

import android.net.Uri
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment

/** The import-script screen's commands: leave, pick a file, open the documentation, show a toast. */
interface ImportScriptRouter {
    fun popBackStack(): (IQFragment) -> Unit = { it.close() }

    fun showFileSelector(callback: (Uri) -> Unit): FilePickerCommand

    fun goToDocumentation(): DocumentationCommand

    fun showToast(text: LazyString): (t: IQFragment) -> Unit
}
