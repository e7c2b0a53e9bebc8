package presets

/** The amount check the deposit presets are built with (the presets view model calls none of it). */
class FromPointsCalculatorUseCase
