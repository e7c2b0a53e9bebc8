package common

/** Class names for tags: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
