package ui

/** Fragment helpers: [unnamed.FragmentUtils]. */
typealias FragmentUtils = unnamed.FragmentUtils
