package un

/** A spotlight hint's views (layout hint_layout): [unnamed.HintLayoutBinding]. */
typealias HintLayoutBinding = unnamed.HintLayoutBinding
