package videolist

/** The video grid cell under its machine-made name. */
typealias FromPipsCalculatorUseCase = unnamed.VideoItem
