/*
 * Holds the views of the import-script screen. These are the script text and its line count, the
 * paste, import, save, cancel and back controls, and two progress bars. Two ConstraintLayout
 * Groups switch the centre block and the bottom block on or off as a unit.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding

/** The views of fragment_import_script that the import-script screen uses. */
class ImportScriptBinding(
    private val rootView: ConstraintLayout,
    val importScriptAction: TextView,
    val importScriptBackBtn: ImageView,
    val importScriptBottomContent: Group,
    val importScriptCancelBtn: TextView,
    val importScriptCenterContent: Group,
    val importScriptContainer: ConstraintLayout,
    val importScriptImportBtn: TextView,
    val importScriptImportProgress: ContentLoadingProgressBar,
    val importScriptLines: TextView,
    val importScriptPastBtn: TextView,
    val importScriptSaveBtn: TextView,
    val importScriptSaveProgress: ContentLoadingProgressBar,
    val importScriptValue: TextView
) : ViewBinding {
    /**
     * Returns the private rootView; importScriptContainer is a separate field.
     */
    override val root: ConstraintLayout get() = rootView
}
