package update

import com.quavenor.dialogs.SimpleDialog

/**
 * Runs an app update, installed by the build variant: [goToMarket] opens a store page, [available]
 * reports whether an update can still be installed, [finish] closes the update dialog when done.
 */
fun interface UpdatePerformer {
    fun update(
        goToMarket: (String) -> Unit,
        available: (Boolean) -> Unit,
        finish: (SimpleDialog) -> Unit,
        mandatory: Boolean,
        dialog: SimpleDialog
    )
}
