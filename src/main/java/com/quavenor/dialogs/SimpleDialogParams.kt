/*
 * Adapts popup options and content to SimpleDialog.Config: each property getter reads the wrapped
 * objects on every access.
 */
package com.quavenor.dialogs

import com.quavenor.popups_api.SimpleDialogContent
import com.quavenor.popups_api.SimpleDialogOptions

/** A [SimpleDialog]'s config made of its [options] (look, back) and [content] (texts, closing button). */
class SimpleDialogParams(val options: SimpleDialogOptions, val content: SimpleDialogContent) : SimpleDialog.Config {
    override val styling: SimpleDialog.Styling get() = options.styling
    override val isCancelable: Boolean get() = options.isCancelable
    override val title: CharSequence get() = content.title
    override val text: CharSequence get() = content.text
    /**
     * The only action is built once per params; its label reads the content, and performing it
     * just dismisses the dialog.
     */
    override val action1: SimpleDialog.Action = object : SimpleDialog.Action {
        override val label: CharSequence get() = content.buttonLabel
        override fun perform(dialog: SimpleDialog) = dialog.dismiss()
    }
}
