package unnamed

/** Press feedback: [ClickAnimations]. */
typealias ViewPressEffect = ClickAnimations
