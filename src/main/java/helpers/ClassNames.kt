package helpers

/** Class names for tags: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
