package ui

/** A fragment's host objects: [extensions.FragmentExtensions]. */
typealias FragmentExtensions = extensions.FragmentExtensions
