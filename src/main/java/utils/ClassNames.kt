package utils

/** Class names for tags: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
