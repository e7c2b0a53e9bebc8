package dialog

/** A title and a line under it. */
data class SimpleDialogContent(val title: String, val message: String)
