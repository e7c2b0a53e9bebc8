package calculator

/** On the app's bus: the account's group changed, so the deal panel shows what the group trades. */
class FromPointsCalculatorUseCase
