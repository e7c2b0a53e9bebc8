package yq

/** A title and a line under it (the one-click form's header). */
typealias SimpleDialogOptions = dialog.SimpleDialogContent
