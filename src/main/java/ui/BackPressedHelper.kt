package ui

/** Fragment context and manager look-ups: [ne.BackPressedHelper]. */
typealias BackPressedHelper = ne.BackPressedHelper
