package animations

/** Press feedback for clickable views: [unnamed.ClickAnimations]. */
typealias PressAnimations = unnamed.ClickAnimations
