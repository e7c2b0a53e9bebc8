package categorylist

/** A row of the video category list (machine-made name). */
abstract class CalculatorUseCase {
    abstract val id: Long
}
