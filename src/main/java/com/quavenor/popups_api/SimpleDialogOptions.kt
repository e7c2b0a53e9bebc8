package com.quavenor.popups_api

import com.quavenor.dialogs.SimpleDialog

/** How a popup's simple dialog looks and whether back closes it. */
class SimpleDialogOptions(
    val styling: SimpleDialog.Styling = SimpleDialog.THEME_DARK,
    val isCancelable: Boolean = true
)
