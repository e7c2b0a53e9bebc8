package drawables

/** A view's plain background in a colour of the theme: [kf.ThemeColorDrawable]. */
typealias BackgroundDrawable = kf.ThemeColorDrawable
