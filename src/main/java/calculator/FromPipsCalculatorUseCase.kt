package calculator

/**
 * One strike group the digital helper keeps (the value of
 * [com.quavenor.hor.managers.expiration.DigitalHelper.strikeGroups]); the chart update reads
 * only whether a group is there.
 */
class FromPipsCalculatorUseCase
