package extensions

/** Class names for tags: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
