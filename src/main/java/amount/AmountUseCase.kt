package amount

/** The deal amount use case: [amountusecase.AmountValueUseCase]. */
typealias AmountUseCase = amountusecase.AmountValueUseCase
