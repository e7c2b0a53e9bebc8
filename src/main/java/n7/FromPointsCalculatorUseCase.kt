package n7

/** Whether deals would not be accepted now: [usecases.GetNotAcceptedDealsExistenceUseCase]. */
typealias FromPointsCalculatorUseCase = usecases.GetNotAcceptedDealsExistenceUseCase
