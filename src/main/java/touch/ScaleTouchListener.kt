package touch

/** Press feedback (fade and scale) of a clickable view: [unnamed.ClickAnimations]. */
typealias ScaleTouchListener = unnamed.ClickAnimations
