package ext

/** Names of classes: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
