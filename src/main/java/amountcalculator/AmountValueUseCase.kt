package amountcalculator

/** See [amountusecase.AmountValueUseCase]. */
typealias AmountValueUseCase = amountusecase.AmountValueUseCase
