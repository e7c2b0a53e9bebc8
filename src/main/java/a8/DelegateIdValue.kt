package a8

/** The deal amount use case: [amountusecase.AmountValueUseCase]. */
typealias DelegateIdValue = amountusecase.AmountValueUseCase
