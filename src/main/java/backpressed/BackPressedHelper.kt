package backpressed

/** The fragment helpers (parent lookup, the app's Context): [ne.BackPressedHelper]. */
typealias BackPressedHelper = ne.BackPressedHelper
