package fj

/** A mutable range of positions, start to end. */
class FromPointsCalculatorUseCase {
    var start: Int = 0
    var end: Int = 0
}
