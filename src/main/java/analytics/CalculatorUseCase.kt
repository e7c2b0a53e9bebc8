package analytics

/** The deposit presets' analytics (the presets view model sends no event of its own). */
class CalculatorUseCase
