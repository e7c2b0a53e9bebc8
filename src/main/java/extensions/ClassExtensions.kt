package extensions

/** Class names for tags: [unnamed.ClassNames]. */
typealias ClassExtensions = unnamed.ClassNames
