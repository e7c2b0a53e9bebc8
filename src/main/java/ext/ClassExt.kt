package ext

/** Names of classes: [unnamed.ClassNames]. */
typealias ClassExt = unnamed.ClassNames
