package uiext

/** Fragment context and view-model store look-ups: [ne.BackPressedHelper]. */
typealias BackPressedHelper = ne.BackPressedHelper
