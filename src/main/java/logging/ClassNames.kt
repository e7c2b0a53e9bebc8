package logging

/** Class names as log tags: [unnamed.ClassNames]. */
typealias ClassNames = unnamed.ClassNames
