/*
 * Turns the router's actions into command objects, file picker, documentation and toast, each
 * built from its arguments and a fixed number. showToast returns its command typed as a function
 * of IQFragment, matching the element type of the commands stream.
 */
package com.quavenor.charttools.scripts.add

import android.net.Uri
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.DocumentationCommand
import unnamed.FilePickerCommand
import unnamed.ImportScriptRouter
import unnamed.ToastCommand

class ImportScriptRouterImpl : ImportScriptRouter {

    companion object {}

    override fun showFileSelector(callback: (Uri) -> Unit): FilePickerCommand {
        return FilePickerCommand(callback, 0)
    }

    override fun goToDocumentation(): DocumentationCommand {
        return DocumentationCommand(14)
    }

    override fun showToast(text: LazyString): (t: IQFragment) -> Unit {
        return ToastCommand(text, 27)
    }
}
