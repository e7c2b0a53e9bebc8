package unnamed

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.quavenor.charttools.scripts.add.ImportScriptFragment
import com.quavenor.core.CoreServices
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment

/**
 * Hands a picked file to [callback]: the screen's file picker puts the file's address in the
 * fragment result that [ImportScriptFragment.observeDocumentResult] reads. The int is the compiled
 * dispatch index and picks nothing.
 */
class FilePickerCommand(private val callback: (Uri) -> Unit, @Suppress("UNUSED_PARAMETER") index: Int) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        ImportScriptFragment.observeDocumentResult(fragment.viewLifecycleOwner, fragment.parentFragmentManager, callback)
    }
}

/** Opens the scripts documentation, a page of the app's site, in the browser. */
class DocumentationCommand(@Suppress("UNUSED_PARAMETER") index: Int) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        val uri = Uri.parse(CoreServices.config().apiHost() + "scripts-documentation")
        runCatching { fragment.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
    }
}

/** Shows [text] as a short toast. */
class ToastCommand(private val text: LazyString, @Suppress("UNUSED_PARAMETER") index: Int) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        Toast.makeText(fragment.requireContext(), text.get(fragment.requireContext()), Toast.LENGTH_SHORT).show()
    }
}
