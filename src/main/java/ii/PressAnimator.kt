package ii

/** Press feedback for clickable views: [unnamed.ClickAnimations]. */
typealias PressAnimator = unnamed.ClickAnimations
