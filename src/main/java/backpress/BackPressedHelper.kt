package backpress

/** A fragment's context, activity and hosts: [ne.BackPressedHelper]. */
typealias BackPressedHelper = ne.BackPressedHelper
