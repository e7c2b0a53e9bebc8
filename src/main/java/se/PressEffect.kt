package se

/** Press feedback for clickable views: [unnamed.ClickAnimations]. */
typealias PressEffect = unnamed.ClickAnimations
